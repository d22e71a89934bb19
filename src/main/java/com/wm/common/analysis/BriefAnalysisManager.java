/*
 * Routes analytics events to a NetpowerAnalysisAdapter implementation that is looked up by class
 * name at run time; if that class cannot be loaded, the failure is only logged. The singleton
 * holds the loaded adapter. Every event path ends in onNetpowerAnalysisEvent, which forwards only
 * after init has created the adapter and while consent is still recorded. onAnalysisCommonEvent
 * picks the sink from a platform bitmask, and onAnalysisPayEvent assembles a pay event object.
 */
package com.wm.common.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.wm.common.privacy.PrivacyManager;
import com.wm.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 统计入口：隐私政策同意后 init() 加载网维统计 SDK；未同意（或撤回同意）时收到的事件一律丢弃.
 */
public final class BriefAnalysisManager {

    private static final String TAG = "BriefAnalysisManager";
    private static final String NETPOWER_ANALYSIS_CLASS = "com.wm.netpoweranalysis.NetpowerAnalysisManager";
    /** onAnalysisCommonEvent 的平台位：网维统计. */
    private static final int NETPOWER = 32;

    private NetpowerAnalysisAdapter netpowerAnalysis;

    private BriefAnalysisManager() {
    }

    public static BriefAnalysisManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final BriefAnalysisManager INSTANCE = new BriefAnalysisManager();
    }

    /**
     * 初始化统计 SDK，只在用户同意隐私政策后调用.
     */
    public void init() {
        // Once an adapter has been created, later calls do nothing; if loading failed, the field
        // stays null and the next call tries again.
        if (netpowerAnalysis != null) {
            return;
        }
        try {
            // newInstance needs a public no-arg constructor; a missing class, a failed cast or a
            // throwing init are all caught and logged.
            netpowerAnalysis = (NetpowerAnalysisAdapter) Class.forName(NETPOWER_ANALYSIS_CLASS).newInstance();
            netpowerAnalysis.init();
        } catch (Exception e) {
            LogUtil.e(TAG, "init netpower analysis failed: " + e);
        }
    }

    /** 记录事件；未初始化或隐私政策同意已撤回时不记录. */
    public void onNetpowerAnalysisEvent(String key, JSONObject uploadObject) {
        if (netpowerAnalysis != null && PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            netpowerAnalysis.onNetpowerAnalysisEvent(key, uploadObject);
        }
    }

    public void onAnalysisCommonEvent(Context context, String eventId, String eventName, Map<String, ?> map,
                                      Map<String, String> strMap, int platforms) {
        // platforms is a bitmask and only the 32 bit is examined here: 32, or 32 combined with
        // other bits, sends the event; a value without that bit sends nothing.
        if ((platforms & NETPOWER) != 0) {
            // A null map becomes an empty JSON object, so the event is still sent, just without
            // properties.
            onNetpowerAnalysisEvent(eventId, map == null ? new JSONObject() : new JSONObject(map));
        }
    }

    public void onAnalysisCommonEvent(Context context, String eventId, String eventName, Map<String, String> map, int platforms) {
        // The same string map serves as both the general map and the string map.
        onAnalysisCommonEvent(context, eventId, eventName, map, map, platforms);
    }

    /** 百度统计（未接入：只记日志）. */
    public void baiduAnalysisEvent(String eventId, String eventName, Map<String, String> map) {
        LogUtil.e(TAG, "baidu event " + eventId + " " + map);
    }

    /** 支付事件：事件（create/success/fail...）、支付方式、会员类型、金额、订单号、错误码、错误信息、来源. */
    public void onAnalysisPayEvent(String event, String payWay, String payType, double price, String outTradeNo,
                                   String errorCode, String errorMsg, String source) {
        // The fixed fields are always put, the optional ones only when non-empty; org.json drops a
        // key whose value is null.
        JSONObject ep = new JSONObject();
        try {
            ep.put("payEvent", event);
            ep.put("payWay", payWay);
            ep.put("payType", payType);
            ep.put("price", price);
            ep.put("outTradeNo", outTradeNo);
            if (!TextUtils.isEmpty(errorCode)) {
                ep.put("errorCode", errorCode);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ep.put("errorMsg", errorMsg);
            }
            if (!TextUtils.isEmpty(source)) {
                ep.put("source", source);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event key gets a prefix; for example, event success is sent as pay_success.
        onNetpowerAnalysisEvent("pay_" + event, ep);
    }
}
