/*
 * Turns the text of a pay-order reply into a WXPayOrderBean. Every path returns a bean, including
 * malformed input, so callers only need to test isSucc.
 */
package com.wm.weixin;

import org.json.JSONObject;

/**
 * 微信下单应答的解析：{"succ":bool,"msg":"…","data":{"outTradeId","appid","partnerid","prepayid","package",
 * "noncestr","timestamp","sign"}}.
 */
final class JsonUtil {

    private JsonUtil() {
    }

    static WXPayOrderBean parsePayOrderResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            WXPayOrderBean bean = new WXPayOrderBean(object.optBoolean("succ"), object.optString("msg"));
            // data is optional. When it is absent or not an object the order fields stay null,
            // while succ and msg are kept; missing keys inside data become "".
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                bean.setOrder(data.optString("outTradeId"), data.optString("appid"), data.optString("partnerid"),
                        data.optString("prepayid"), data.optString("package"), data.optString("noncestr"),
                        data.optString("timestamp"), data.optString("sign"));
            }
            return bean;
        } catch (Exception e) {
            // Malformed JSON yields succ false, with the parser's message as msg.
            return new WXPayOrderBean(false, e.getMessage());
        }
    }
}
