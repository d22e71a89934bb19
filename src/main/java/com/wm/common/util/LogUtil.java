/*
 * Logs errors through android.util.Log, turning a null message into the text "null".
 */
package com.wm.common.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
