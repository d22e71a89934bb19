/*
 * Entry points that need the user signed in. Opening the editor first waits for login and then
 * retries itself, while the VIP page and survey open directly. The seven-argument openPpt forwards
 * only the first four arguments, so content, theme and templateFileName do not change its
 * behaviour.
 */
package helper;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wm.common.privacy.WebActivity;
import com.wm.common.user.UserManager;
import com.wm.commonLib.activity.PPTEditWebActivity;
import com.wm.commonLib.bean.PPTInfoBean;

import app.vip.LoginHelper;

/**
 * 需要登录或会员的入口：会员页、打开 PPT 编辑.
 */
public final class LoginGuard {

    private LoginGuard() {
    }

    /** 打开会员页，source 为来源. */
    public static void openVip(String source) {
        // Navigates by the route path "/app/vip", passing source as a string extra.
        ARouter.getInstance().build("/app/vip").withString("source", source).navigation();
    }

    /** 打开 PPT 在线编辑；未登录时先登录. */
    public static void openPpt(Activity activity, PPTInfoBean bean, boolean isNewPpt, boolean editable) {
        if (!UserManager.getInstance().isLogin()) {
            // After a successful login the same call repeats and now passes the isLogin check.
            // Cancel or error leaves the user on the current screen.
            LoginHelper.login(activity, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    openPpt(activity, bean, isNewPpt, editable);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError() {
                }
            });
            return;
        }
        // Only the bean is put in the intent, under the key "pptInfoBean", which the editor
        // activity must read.
        activity.startActivity(new Intent(activity, PPTEditWebActivity.class).putExtra("pptInfoBean", bean));
    }

    /** 打开问卷调查页. */
    public static void openSurvey(Activity activity) {
        // Opens the fixed survey page in WebActivity with the given title.
        WebActivity.toWeb(activity, "https://backend.example/questionnaire/survey.html", "问卷调查", null);
    }

    /** 由大纲生成的 PPT：同样打开在线编辑. */
    public static void openPpt(Activity activity, PPTInfoBean bean, boolean isNewPpt, boolean editable,
                               String content, String theme, String templateFileName) {
        openPpt(activity, bean, isNewPpt, editable);
    }
}
