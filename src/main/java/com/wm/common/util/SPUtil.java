/*
 * Wraps one private SharedPreferences file, wm_common_sp, reached through the context held by
 * CommonConfig, so CommonConfig must have its context before any call. Getters without a default
 * fall back to false, "" or 0, and every put commits with apply.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.common.CommonConfig;

/**
 * 公共库的 SharedPreferences 存取.
 */
public final class SPUtil {

    private static final String NAME = "wm_common_sp";

    private SPUtil() {
    }

    /**
     * Looks the file up on each call; the platform caches SharedPreferences instances by name, so
     * this does not reread the disk.
     */
    private static SharedPreferences sp() {
        return CommonConfig.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
