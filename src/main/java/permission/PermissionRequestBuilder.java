/*
 * A fluent builder: with sets the activity, onGranted and onDenied store optional callbacks, and
 * request shows an explanation dialog. Only the confirm button starts the system permission
 * request through PermissionUtils. with must be called before request, because the dialog is built
 * on that activity.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Collections;
import java.util.List;

/**
 * 先向用户说明用途，再申请权限；结果交给 {@link #onGranted} / {@link #onDenied} 的回调.
 */
public class PermissionRequestBuilder {

    public interface DeniedCallback {
        void onDenied(List<String> permissions);
    }

    private Activity activity;
    private Runnable grantedCallback;
    private DeniedCallback deniedCallback;

    public PermissionRequestBuilder with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionRequestBuilder with(Fragment fragment) {
        // requireActivity throws if the fragment is not attached, so call this only while it is.
        return with(fragment.requireActivity());
    }

    public PermissionRequestBuilder onGranted(Runnable callback) {
        this.grantedCallback = callback;
        return this;
    }

    public PermissionRequestBuilder onDenied(DeniedCallback callback) {
        this.deniedCallback = callback;
        return this;
    }

    /**
     * Handles one permission per call and uses whatever callbacks are set at the time; each call
     * shows a new dialog.
     */
    public void request(String permission, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Cancel reports the single permission as denied without asking the system.
                    // Dismissing with back or an outside tap calls neither callback, since only
                    // the buttons have listeners.
                    if (deniedCallback != null) {
                        deniedCallback.onDenied(Collections.singletonList(permission));
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> PermissionUtils.permission(permission)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                // Null callbacks are skipped, so a caller may register only one
                                // outcome.
                                if (grantedCallback != null) {
                                    grantedCallback.run();
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                if (deniedCallback != null) {
                                    // The list of permissions denied this time is what reaches the
                                    // callback.
                                    deniedCallback.onDenied(denied);
                                }
                            }
                        })
                        .request())
                .show();
    }
}
