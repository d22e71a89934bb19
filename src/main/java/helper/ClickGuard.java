package helper;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.wm.common.privacy.PrivacyManager;

/**
 * 隐私同意闸门：已同意隐私政策时放行；未同意时弹出“同意后使用此功能”的弹窗，同意后再执行原操作.
 */
public final class ClickGuard {

    private ClickGuard() {
    }

    /**
     * @param retry the action, run again once the user agrees in the dialog
     * @return whether the action may go on now
     */
    public static boolean check(Runnable retry) {
        if (PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            return true;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            PrivacyManager.getInstance().showFunctionDialog(activity, new PrivacyManager.Callback() {
                @Override
                public void onSure() {
                    retry.run();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        return false;
    }
}
