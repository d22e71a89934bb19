/*
 * Returns the Android ID and the OAID from CommonConfig, each also available as a lowercase
 * 32-character MD5 hash.
 */
package com.wm.common.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.wm.common.CommonConfig;

/**
 * 设备标识：Android ID、OAID（由 MSA 取得后放在 CommonConfig）及其 MD5.
 */
public final class IdUtil {

    private IdUtil() {
    }

    public static String getAnzhuoID() {
        String id = Settings.Secure.getString(CommonConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null; that is turned into "".
        return id == null ? "" : id;
    }

    public static String getAndroidID_md5() {
        String id = getAnzhuoID();
        // An empty ID gives "" instead of the hash of an empty string.
        return TextUtils.isEmpty(id) ? "" : MD5Util.MD5ToLow32(id);
    }

    public static String getOAID() {
        return CommonConfig.getInstance().getOaid();
    }

    public static String getOAID_MD5() {
        String oaid = getOAID();
        return TextUtils.isEmpty(oaid) ? "" : MD5Util.MD5ToLow32(oaid);
    }
}
