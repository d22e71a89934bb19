/*
 * Wraps the map returned by the Alipay SDK's payV2 call, copying its resultStatus, result and memo
 * entries. It also carries the context of the payment that produced the map: source, activity,
 * user callback, VIP type and price, which callers fill in afterwards through the setters.
 * getOut_trade_no reads the merchant order number out of the result string when that string is
 * JSON.
 */
package com.wm.alipay.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.user.UserManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝 SDK payV2 的结果（resultStatus、result、memo）与这次支付的上下文.
 */
public class AliPayResultBean {
    private String resultStatus;
    private String result;
    private String memo;
    private String source;
    private Activity activity;
    private UserManager.Callback callback;
    private String vipType;
    private double price;

    /**
     * With a null map, all three SDK fields stay null; a key missing from the map also leaves its
     * field null.
     */
    public AliPayResultBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /** 支付成功时 result 里 alipay_trade_app_pay_response 的商户订单号. */
    public String getOut_trade_no() {
        // Every failure path gives an empty string rather than null: an empty result, text that is
        // not JSON, or no alipay_trade_app_pay_response object. optString also gives an empty
        // string when out_trade_no is absent.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        try {
            JSONObject response = new JSONObject(result).optJSONObject("alipay_trade_app_pay_response");
            return response == null ? "" : response.optString("out_trade_no");
        } catch (Exception e) {
            return "";
        }
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public UserManager.Callback getCallback() {
        return callback;
    }

    public void setCallback(UserManager.Callback callback) {
        this.callback = callback;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
