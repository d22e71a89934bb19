/*
 * Shows the account login dialog, and offers a callback base whose three results do nothing by
 * default.
 */
package app.vip;

import android.app.Activity;

import com.wm.common.user.UserManager;

/**
 * 需要登录的操作：弹出登录弹窗，登录成功后由回调继续原来的操作.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    public static void login(Activity activity, UserManager.Callback callback) {
        // The callback receives the login outcome, so the caller continues its action from there.
        UserManager.getInstance().getLoginDialogV2(activity, callback).show();
    }

    /** 只关心部分结果时继承它. */
    public static class LoginResultCallback implements UserManager.Callback {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onCancel() {
        }
    }
}
