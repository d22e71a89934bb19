/*
 * Writes debug-level messages to Logcat under one fixed tag.
 */
package logging;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
