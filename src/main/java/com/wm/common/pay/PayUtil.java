/*
 * Helpers that prepare order parameters for per-feature purchases. They filter the items down to
 * the supported pay types, default the description, find a local IPv4 address, and serialize the
 * items as the functions JSON array.
 */
package com.wm.common.pay;

import android.text.TextUtils;

import com.wm.common.CommonConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 按功能购买的下单参数.
 */
public final class PayUtil {

    public static final String PAY_TYPE_SUBSCRIBE = "subscribe";
    public static final String PAY_TYPE_TIMES = "times";

    private PayUtil() {
    }

    /** 只留下按次数（times）或按订阅（subscribe）购买的项. */
    public static List<PayInfoBean> checkPurchasingTypeIsNumAndSubscribe(List<PayInfoBean> payInfoBeans) {
        List<PayInfoBean> result = new ArrayList<>();
        // Null input gives an empty list; null elements and any other payType are dropped, so
        // payTypes times, vip, subscribe keep only the first and third items.
        if (payInfoBeans == null) {
            return result;
        }
        for (PayInfoBean bean : payInfoBeans) {
            if (bean != null && (PAY_TYPE_TIMES.equals(bean.getPayType()) || PAY_TYPE_SUBSCRIBE.equals(bean.getPayType()))) {
                result.add(bean);
            }
        }
        return result;
    }

    public static String getPayDesc(String payDesc) {
        if (!TextUtils.isEmpty(payDesc)) {
            return payDesc;
        }
        // A null or empty description falls back to the app name followed by a fixed suffix.
        return CommonConfig.getInstance().getAppName() + "-functions";
    }

    /** 第一个非回环的 IPv4 地址. */
    public static String getLocalHostIP() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // A null enumeration, meaning no interfaces were found, falls through to the empty
            // result.
            while (en != null && en.hasMoreElements()) {
                Enumeration<InetAddress> inet = en.nextElement().getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Empty string when no address qualifies or the lookup throws.
        return "";
    }

    /** 下单的 functions 字段：[{funcId, payType, duration, num, price}]. */
    public static String wrapPayInfo(List<PayInfoBean> payInfoBeans) {
        JSONArray array = new JSONArray();
        try {
            // payInfoBeans must not be null. A NaN or infinite price makes put throw a
            // JSONException, and the array then holds only the items added before it.
            for (PayInfoBean bean : payInfoBeans) {
                array.put(new JSONObject().put("funcId", bean.getFuncId()).put("payType", bean.getPayType())
                        .put("duration", bean.getDuration()).put("num", bean.getNum()).put("price", bean.getPrice()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
