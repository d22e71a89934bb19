/*
 * Compares the MD5 of the app's first signing certificate with the expected value in the SIGN_MD5
 * manifest meta-data. getSign computes the hash once and caches it, and check compares the two
 * values ignoring case.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 正版校验：安装包签名证书的 MD5 与清单 meta-data SIGN_MD5 中的正版签名比较.
 */
public final class SignCheck {

    private final Context context;
    private String sign;

    public SignCheck(Context context) {
        this.context = context;
    }

    /** 签名证书的 MD5（小写 32 位），取不到时为 "". */
    public String getSign() {
        if (sign == null) {
            // Set to "" before the lookup, so a failed lookup is cached too and later calls return
            // "" without retrying.
            sign = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = info.signatures;
                if (signatures != null && signatures.length > 0) {
                    sign = MD5Util.MD5ToLow32(new String(signatures[0].toChars()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sign;
    }

    public boolean check() {
        String realSign = AppInfoUtil.getMetaString("SIGN_MD5");
        // A missing meta-data value or an empty hash makes the check fail.
        return realSign != null && !getSign().isEmpty() && realSign.equalsIgnoreCase(getSign());
    }
}
