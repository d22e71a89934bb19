/*
 * Asks the analytics domain for this device's public IP location and keeps the reply's data object
 * as a JSON string in SPUtil storage. getIPInfo later rebuilds an IPLocation from that string. The
 * two methods share only the storage key, so the reader sees whatever the latest successful
 * request saved, or an empty IPLocation before any save.
 */
package com.wm.netpoweranalysis.utils;

import android.text.TextUtils;

import com.wm.common.bean.IPLocation;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;

import org.json.JSONObject;

/**
 * IP 解析：向统计服务查询本机公网 IP 的位置，结果保存在本地.
 */
public final class IPParseUtilsNew {

    /**
     * This key is the only link between the writer in requestIpParse and the reader in getIPInfo.
     */
    private static final String SP_IP_LOCATION = "wm_sp_ip_location";

    private IPParseUtilsNew() {
    }

    public static void requestIpParse() {
        NetUtil.get(NetPowerAnalysisConstants.getDomain() + "api/ip/location", null, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Only replies with code 200 and a data field overwrite the saved value;
                    // failed or rejected requests leave the previous location in place.
                    if (json.optInt("code") == 200 && json.has("data")) {
                        SPUtil.putString(SP_IP_LOCATION, json.getJSONObject("data").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    /** 保存的 IP 位置；还没有时各项为空. */
    public static IPLocation getIPInfo() {
        // An empty or absent saved string means no lookup has succeeded yet, and the result is an
        // IPLocation built with no values.
        String saved = SPUtil.getString(SP_IP_LOCATION);
        if (TextUtils.isEmpty(saved)) {
            return new IPLocation();
        }
        try {
            JSONObject data = new JSONObject(saved);
            // optString gives "" for missing fields, so a partial record fills only the parts it
            // has.
            return new IPLocation(data.optString("ip"), data.optString("nation"), data.optString("province"),
                    data.optString("city"), data.optString("district"), data.optString("lat"), data.optString("lng"));
        } catch (Exception e) {
            // Saved text that no longer parses also falls back to the empty result.
            return new IPLocation();
        }
    }
}
