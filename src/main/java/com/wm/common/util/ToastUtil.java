/*
 * Shows a short toast with the application context from CommonConfig. Posting to the main looper
 * lets callers use it from any thread, and null or empty text is skipped.
 */
package com.wm.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.wm.common.CommonConfig;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(CommonConfig.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
