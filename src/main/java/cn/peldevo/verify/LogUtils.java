/*
 * Info-level logging helpers. String.valueOf makes a null value log as the text null.
 */
package cn.peldevo.verify;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.i("FLYVERIFY", msg);
    }

    public static void log(String tag, Object value) {
        Log.i(tag, String.valueOf(value));
    }
}
