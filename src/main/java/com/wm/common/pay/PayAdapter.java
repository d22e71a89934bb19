/*
 * Contract for a per-feature payment method. pay takes the items to buy, the total price, a
 * description, the call source and extra parameters, then reports the outcome through Callback as
 * success, error or cancel. The longer overload adds two boolean switches.
 */
package com.wm.common.pay;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * 按功能购买的支付方式.
 */
public interface PayAdapter {

    void pay(Activity activity, List<PayInfoBean> payInfoBeans, double price, String payDesc, Callback callback,
             String callSrc, Map<String, String> extraParams);

    void pay(Activity activity, List<PayInfoBean> payInfoBeans, double price, String payDesc, Callback callback,
             String callSrc, Map<String, String> extraParams, boolean openNewSign, boolean isDoubleEnd);

    interface Callback {
        void onSuccess();

        void onError();

        void onCancel();
    }
}
