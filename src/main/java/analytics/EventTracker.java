/*
 * Sends analytics events. track folds a flat list of alternating keys and values into a JSONObject
 * and passes it, with the event name, to BriefAnalysisManager. trackAction and trackActionState
 * are shortcuts that add fixed keys.
 */
package analytics;

import android.util.Log;

import com.wm.common.analysis.BriefAnalysisManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点：事件名加若干键值对.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    /** 事件与键值对（key1, value1, key2, value2, ...），交给统计 SDK（同意隐私政策前不记录）. */
    public static void track(String event, String... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // Walks the list in pairs, and a trailing key with no value is dropped, so (a, 1, b)
            // sends only a=1.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // On a failed put, the event is still sent with the pairs added so far.
            Log.e(TAG, event + " " + e);
        }
        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent(event, params);
    }

    /** 页面上的操作. */
    public static void trackAction(String page, String action) {
        track(page, "action", action);
    }

    /** 页面上的操作，带本地模式与文档转 PPT 模式. */
    public static void trackActionState(String page, String action, boolean isLocalMode, Boolean isWordToPpt) {
        // String.valueOf on a null isWordToPpt gives the text "null".
        track(page, "action", action, "isLocalMode", String.valueOf(isLocalMode), "isWordToPpt", String.valueOf(isWordToPpt));
    }
}
