/*
 * Uses the remote VersionBean to decide whether to prompt for an update, and builds the dialog.
 * showUpdateDialog returns false, without running next, when there is no version info, when the
 * remote code is not higher than the installed one, or when neither notice nor force is set.
 * Otherwise the update button opens the store page through toMarket.
 */
package com.wm.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.bean.VersionBean;

/**
 * 版本更新提示：远程配置的版本号高于本机且要求提示（或强制）时弹出更新说明；强制更新不能跳过.
 */
public final class UpdateUtil {

    private UpdateUtil() {
    }

    /**
     * @param next runs when the user goes on without updating
     * @return whether the prompt was shown (when not, {@code next} is not run)
     */
    public static boolean showUpdateDialog(Activity activity, Runnable next) {
        VersionBean version = CommonConfig.getInstance().getVersionBean();
        // Example: remote code 12, installed 11, notice true and force false gives a prompt;
        // remote 11 against installed 11 returns false.
        if (version == null || version.getVersionCode() <= AppInfoUtil.getVersionCode()
                || !(version.isNoticeUpdate() || version.isForceUpdate())) {
            return false;
        }
        // Not cancelable, so Back cannot close it and only the buttons continue the flow; update
        // log lines are joined with newlines.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.wm_update_dialog_title, CommonConfig.getInstance().getAppName()))
                .setMessage(TextUtils.join("\n", version.getUpdateLogs()))
                .setCancelable(false)
                .setPositiveButton(R.string.wm_update_dialog_update, (dialog, which) -> {
                    toMarket(activity);
                    // A forced update closes the activity and never runs next; a normal update
                    // still runs next after opening the store.
                    if (version.isForceUpdate()) {
                        activity.finish();
                    } else {
                        next.run();
                    }
                });
        // With no cancel button, a forced update leaves no way past the dialog.
        if (!version.isForceUpdate()) {
            builder.setNegativeButton(R.string.wm_update_dialog_cancel, (dialog, which) -> next.run());
        }
        builder.show();
        return true;
    }

    private static void toMarket(Activity activity) {
        // NEW_TASK starts the store in its own task. If no app handles market links, the exception
        // is caught and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity.getString(R.string.wm_update_no_market));
        }
    }
}
