/*
 * Thin Base64 helpers over android.util.Base64 with the NO_WRAP flag, so encoded output never
 * contains line breaks.
 */
package com.wm.alipay.util;

import android.util.Base64;

/**
 * Base64（不换行）编解码，用于支付宝授权串的 RSA 签名.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
