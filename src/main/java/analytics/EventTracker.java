package analytics;

import android.util.Log;

/**
 * 埋点：事件名加若干键值对.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    /** 事件与键值对（key1, value1, key2, value2, ...）. */
    public static void track(String event, String... keyValues) {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.append(keyValues[i]).append('=').append(keyValues[i + 1]).append(';');
        }
        Log.d(TAG, event + " " + params);
    }

    /** 页面上的操作. */
    public static void trackAction(String page, String action) {
        track(page, "action", action);
    }

    /** 页面上的操作，带本地模式与文档转 PPT 模式. */
    public static void trackActionState(String page, String action, boolean isLocalMode, Boolean isWordToPpt) {
        track(page, "action", action, "isLocalMode", String.valueOf(isLocalMode), "isWordToPpt", String.valueOf(isWordToPpt));
    }
}
