/*
 * Sends one pay_functions_wechat event carrying the state, the price, the trade id and the
 * purchased items, which PayUtil.wrapPayInfo folds into text; a null list sends an empty string
 * instead.
 */
package com.wm.common.user.track;

import com.wm.common.pay.PayInfoBean;
import com.wm.common.pay.PayUtil;

import java.util.List;

import analytics.EventTracker;

/**
 * 按功能购买（微信支付）各阶段的埋点.
 */
public final class InnerPayTrackUtil {

    private InnerPayTrackUtil() {
    }

    public static void trackWechat(String state, double price, String outTradeId, List<PayInfoBean> payInfoBeans) {
        EventTracker.track("pay_functions_wechat", "state", state, "price", String.valueOf(price),
                "outTradeId", outTradeId, "functions", payInfoBeans == null ? "" : PayUtil.wrapPayInfo(payInfoBeans));
    }
}
