/*
 * Holds the backend endpoint addresses and the request signing helpers. Callers build a parameter
 * map, usually with a nonce from genNonceStr and seconds from getTimeStamp. signNew sorts that map
 * by key and returns the upper-case MD5 hex of it, salted with the configured API key. paySign is
 * the fixed parameter set for pay orders.
 */
package com.wm.common.user;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import com.wm.common.CommonConfig;

/**
 * 账号与支付接口地址及签名.
 */
public final class Api {

    public static final String BASE_URL = "https://backend.example/";
    /**
     * Every user endpoint below shares this prefix, so changing BASE_URL moves them all together;
     * GET_WX_USER_INFO is the only address not built from BASE_URL.
     */
    private static final String USER = BASE_URL + "appInfo/sh/interface/user/";

    public static final String GET_RSA_PUBLIC_KEY = USER + "getRsaPublicKey";
    public static final String VERIFY_PHONE_ENCRYPT = USER + "verifyPhoneEncrypt";
    public static final String VERIFICATION_CODE_LOGIN = USER + "verificationCodeLogin";
    public static final String LOGIN = USER + "login";
    public static final String BIND_PHONE_NUMBER = USER + "bindPhoneNumber";
    public static final String VERIFY_PHONE_JI_GUANG = USER + "verifyPhoneJiGuang";
    public static final String ONE_KEY_LOGIN_JI_GUANG = USER + "oneKeyLoginJiGuang";
    public static final String ONE_KEY_LOGIN_MOB = USER + "oneKeyLoginMob";
    public static final String PARSE_LOCAL_PHONE_NUMBER = USER + "parseLocalPhoneNumber";
    public static final String USER_INFO = USER + "getUserInfo";
    public static final String THIRD_LOGIN = USER + "thirdLogin";
    public static final String CHANGE_THIRD_ACCOUNT = USER + "changeThirdAccount";
    public static final String ALI_PAY = BASE_URL + "appPay/api/alipay/order/generateSign";
    public static final String WX_PAY = BASE_URL + "appPay/api/weixin/order/unifiedOrder";
    public static final String GET_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

    private Api() {
    }

    public static String genNonceStr() {
        // A random UUID with its dashes removed gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getTimeStamp() {
        // Unix time in whole seconds, so 1700000000123 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** MD5 (upper case) of the parameters sorted by name as k=v&amp;…&amp;key=apiKey. */
    public static String signNew(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by key, so callers may pass any map: {b=2, a=1} gives
        // "a=1&b=2&key=" followed by the API key. A null value prints as "null".
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return md5(sb.append("key=").append(CommonConfig.getInstance().getApiKey()).toString());
    }

    public static String paySign(String noncestr, String timestamp, String userId, String packageName, String vipType,
                                 String price, int payWay) {
        Map<String, Object> params = new TreeMap<>();
        params.put("noncestr", noncestr);
        params.put("timestamp", timestamp);
        params.put("userId", userId);
        params.put("packageName", packageName);
        params.put("vipType", vipType);
        params.put("price", price);
        // payWay is boxed as an Integer and printed as decimal digits in the signed text.
        params.put("payWay", payWay);
        return signNew(params);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two upper-case hex digits, so the result is always 32
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so the checked exceptions are
            // rethrown unchecked rather than returned.
            throw new IllegalStateException(e);
        }
    }
}
