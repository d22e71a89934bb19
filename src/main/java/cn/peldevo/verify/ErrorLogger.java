/*
 * A single shared logger that writes to Android Log under one fixed tag, at debug, info, warning
 * or error level.
 */
package cn.peldevo.verify;

import android.util.Log;

public final class ErrorLogger {

    private static final String TAG = "FLYVERIFY";
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void debug(Throwable t) {
        // The Throwable overloads pass an empty message, so the entry is the stack trace alone.
        Log.d(TAG, "", t);
    }

    public void log(Throwable t) {
        Log.i(TAG, "", t);
    }

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void logError(Throwable t) {
        Log.e(TAG, "", t);
    }

    public void logWarning(Throwable t) {
        Log.w(TAG, "", t);
    }
}
