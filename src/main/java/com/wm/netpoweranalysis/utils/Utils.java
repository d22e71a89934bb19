/*
 * Holds the analytics SDK's shared state and helpers. A static TrackParamsBean is filled by
 * initScreenInfo and other callers, and read by isNewUser and getGeoValue. The class also provides
 * a per-process session id, persistent event counters, JSON-to-map conversion, query-string
 * building, and device facts such as last known location, total memory and time zone. The readers
 * only return meaningful values after the bean's install time and geo fields have been set.
 */
package com.wm.netpoweranalysis.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.wm.common.CommonConfig;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.bean.TrackParamsBean;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 统计 SDK 的公共参数与工具.
 */
public final class Utils {

    /**
     * A single static bean shared by every caller; its fields hold whatever the last writer
     * stored.
     */
    public static TrackParamsBean trackParamsBean = new TrackParamsBean();
    /** 本次进程的会话 id. */
    public static final String SESSION_ID = UUID.randomUUID().toString();

    private Utils() {
    }

    /** 累计事件数（含本次）. */
    public static synchronized long getEventCount() {
        // Read, increment and store happen under the class lock, so two concurrent calls cannot
        // both read 5 and both store 6. The first call ever returns 1.
        long count = SPUtil.getLong("wm_event_total_count", 0L) + 1;
        SPUtil.putLong("wm_event_total_count", count);
        return count;
    }

    /** 该事件名的累计次数（含本次）. */
    public static synchronized long getEventCountByName(String eventName) {
        // Each event name has its own key, such as "wm_event_count_click". The class lock is
        // shared with getEventCount, so counting is serialized across all names.
        long count = SPUtil.getLong("wm_event_count_" + eventName, 0L) + 1;
        SPUtil.putLong("wm_event_count_" + eventName, count);
        return count;
    }

    /** 安装当天为新用户. */
    public static boolean isNewUser() {
        // Compares calendar year and day of year in the default time zone. An install at 23:50
        // therefore stops counting as new at 00:00 the next day.
        Calendar install = Calendar.getInstance();
        install.setTimeInMillis(trackParamsBean.getFirstInstallTime());
        Calendar now = Calendar.getInstance();
        return install.get(Calendar.YEAR) == now.get(Calendar.YEAR) && install.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Copies only top-level keys; nested objects and arrays stay as JSONObject or JSONArray
     * values. Input that fails to parse yields an empty map, since parsing finishes before any
     * entry is copied.
     */
    public static Map<String, Object> getMapForJson(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, String> getStringMapForJson(String json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : getMapForJson(json).entrySet()) {
            // String.valueOf turns JSONObject.NULL into "null" and nested objects into their JSON
            // text.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /**
     * appendQueryParameter encodes each key and value and adds them after any existing query. For
     * example, "a?x=1" with x=2 gives "a?x=1&x=2", and the order of new pairs follows the map's
     * iteration order.
     */
    public static String mergeUrlAndParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static void initScreenInfo() {
        // Pixel sizes follow the display configuration at call time, giving for example screen
        // "1080*2340".
        DisplayMetrics metrics = CommonConfig.getInstance().getContext().getResources().getDisplayMetrics();
        trackParamsBean.category = AppInfoUtil.getDeviceType();
        trackParamsBean.screenWidth = String.valueOf(metrics.widthPixels);
        trackParamsBean.screenHeight = String.valueOf(metrics.heightPixels);
        trackParamsBean.screen = metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** 最近一次定位（有定位权限时）. */
    public static Location getLocationInfo() {
        // Without coarse-location permission the method returns null before touching
        // LocationManager.
        if (!HiddenFileUtils.isHasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager manager = (LocationManager) CommonConfig.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Checks only enabled providers, in the order the manager lists them. The first
            // provider with a cached fix wins, even if a later provider has a newer fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // A permission revoked between the check and the call ends here and returns null.
            e.printStackTrace();
        }
        return null;
    }

    /** 物理内存（字节）. */
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes and is returned as a decimal string.
        return String.valueOf(info.totalMem);
    }

    /** 地理信息的一项：longitude、latitude、country、provice、city、district. */
    public static String getGeoValue(String key) {
        // Keys must match exactly and case-sensitively, including the spelling "provice"; any
        // other key returns "".
        switch (key) {
            case "longitude":
                return trackParamsBean.getLongitude();
            case "latitude":
                return trackParamsBean.getLatitude();
            case "country":
                return trackParamsBean.getNation();
            case "provice":
                return trackParamsBean.getProvince();
            case "city":
                return trackParamsBean.getCity();
            case "district":
                return trackParamsBean.getDistrict();
            default:
                return "";
        }
    }

    public static String getCurrentTimeZone() {
        // Returns a zone id such as "Asia/Shanghai", not an offset.
        return TimeZone.getDefault().getID();
    }
}
