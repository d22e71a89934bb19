/*
 * Parses an Alipay authorization result map: resultStatus and memo are copied, and the result
 * string is split into key=value pairs of which four keys are kept. The activity and callback are
 * not parsed and are attached through setters for whoever handles the result.
 */
package com.wm.alipay.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.user.UserManager;

import java.util.Map;

/**
 * 支付宝 SDK authV2 的结果：resultStatus、memo 与 result 串（k="v"&amp;… 里的 result_code、auth_code、user_id、alipay_open_id）.
 */
public class AliAuthResultBean {
    private String resultStatus;
    private String memo;
    private String resultCode;
    private String authCode;
    private String user_id;
    private String alipayOpenId;
    private Activity activity;
    private UserManager.Callback callback;

    public AliAuthResultBean(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null, and an empty result string leaves only status and
        // memo set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped, and the value is everything
            // after the first '=', so it may itself contain '='.
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // One pair of surrounding double quotes is stripped, so auth_code="abc" gives abc, and
            // the length check keeps a lone quote from counting as a pair.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "user_id":
                    user_id = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                // Other keys are ignored, and a repeated key keeps its last value.
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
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
}
