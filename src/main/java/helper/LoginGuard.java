package helper;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 会员页入口.
 */
public final class LoginGuard {

    private LoginGuard() {
    }

    /** 打开会员页，source 为来源. */
    public static void openVip(String source) {
        ARouter.getInstance().build("/app/vip").withString("source", source).navigation();
    }
}
