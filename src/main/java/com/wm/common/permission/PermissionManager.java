/*
 * Singleton holding two permission helpers: a confirm dialog that explains a need and runs the
 * caller's action on confirm, and a jump to this app's page in system settings.
 */
package com.wm.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.wm.common.R;

/**
 * 权限说明弹窗与跳转系统设置.
 */
public final class PermissionManager {

    public interface Callback {
        void onSure();
    }

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final PermissionManager INSTANCE = new PermissionManager();
    }

    /** Explains why a permission is needed; the sure button hands over to the callback. */
    public void showPermissionTipDialog(Activity activity, String tips, Callback callback) {
        // A null or finishing activity shows nothing and never calls back, because showing a
        // dialog on a finishing activity can throw a window error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancel only dismisses, and so does the sure button when the callback is null.
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setNegativeButton(R.string.wm_permission_cancel, null)
                .setPositiveButton(R.string.wm_permission_sure, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSure();
                    }
                })
                .show();
    }

    public void toAppSystemSetting(Activity activity) {
        // activity must not be null; the package: URI opens this app's details page, where the
        // user can change permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
