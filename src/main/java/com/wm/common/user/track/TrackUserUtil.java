/*
 * Both public methods send the same five properties and differ only in the event name, so a new
 * channel needs only another one-line wrapper.
 */
package com.wm.common.user.track;

import analytics.EventTracker;

/**
 * 会员支付各阶段（start / success / cancel / fail）的埋点.
 */
public final class TrackUserUtil {

    private TrackUserUtil() {
    }

    public static void trackAlipay(String state, String vipType, double price, String outTradeNo, String source) {
        track("pay_alipay", state, vipType, price, outTradeNo, source);
    }

    public static void trackWechat(String state, String vipType, double price, String outTradeNo, String source) {
        track("pay_wechat", state, vipType, price, outTradeNo, source);
    }

    private static void track(String event, String state, String vipType, double price, String outTradeNo, String source) {
        // The price goes through String.valueOf, so 30 becomes "30.0".
        EventTracker.track(event, "state", state, "vipType", vipType, "price", String.valueOf(price),
                "outTradeNo", outTradeNo, "source", source);
    }
}
