/*
 * Keeps at most one loading dialog from this class, in a static field. Each showLoading closes the
 * previous dialog before building a new one.
 */
package com.wm.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹窗.
 */
public final class LoadingUtil {

    private static AlertDialog loading;

    private LoadingUtil() {
    }

    public static AlertDialog createLoading(Activity activity, String msg) {
        LinearLayout layout = new LinearLayout(activity);
        // 24 dp converted to pixels, e.g. 48 at density 2.0.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        // The fixed id lets showProgressLoading find this TextView, so callers can update its
        // text.
        text.setId(android.R.id.text1);
        text.setText(msg);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
    }

    public static void showLoading(Activity activity, String msg) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = createLoading(activity, msg);
        loading.show();
    }

    public static TextView showProgressLoading(Activity activity) {
        showLoading(activity, "");
        // Returns null when the activity was null or finishing, since showLoading then left the
        // field cleared.
        return loading == null ? null : loading.findViewById(android.R.id.text1);
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // The field is cleared even if the dialog was not showing.
        loading = null;
    }
}
