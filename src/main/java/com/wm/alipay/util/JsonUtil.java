/*
 * Turns the order-creation response into an AliPayOrderBean, reading succ, msg and data with opt
 * getters, so missing keys fall back to false or empty strings.
 */
package com.wm.alipay.util;

import com.wm.alipay.bean.AliPayOrderBean;

import org.json.JSONObject;

/**
 * 支付宝下单应答的解析：{"succ":bool,"msg":"…","data":"订单串"}.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static AliPayOrderBean parseAliPayOrderResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new AliPayOrderBean(object.optBoolean("succ"), object.optString("msg"),
                    object.optString("data"));
        } catch (Exception e) {
            // Input that cannot be parsed becomes a failed bean: its message is the exception text
            // and its data is null.
            return new AliPayOrderBean(false, e.getMessage(), null);
        }
    }
}
