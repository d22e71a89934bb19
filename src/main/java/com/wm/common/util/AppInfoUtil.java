/*
 * Reads package, version and manifest meta-data, locale codes, process identity and a phone-or-pad
 * class. Every method uses the context held by CommonConfig except getVersionName, which takes its
 * own.
 */
package com.wm.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;

import com.wm.common.CommonConfig;

import java.util.Locale;

public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    private static Context context() {
        return CommonConfig.getInstance().getContext();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read, or the current pid is not in it, the process is
        // treated as the main one.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // The main process is named exactly after the package, e.g. "com.app:push" does
                // not equal "com.app" and gives false.
                return getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getMetaString(String key) {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Returns null both when the manifest has no meta-data block and when the key is
            // absent.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceType() {
        // The mask keeps only the size bits, so LARGE and XLARGE give "pad" while SMALL, NORMAL or
        // UNDEFINED give "phone".
        int layout = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
