/*
 * Keeps at most one authorization page open at a time through a lazily created process-wide
 * instance. openOAuthPage builds and shows a page only when none is held, passing it the fake
 * number from VerifyManager and a dismiss callback; hidePage and showPage forward to the held
 * page. When the page dismisses, the callback clears the held state and resets SessionManager,
 * after which a new page can be opened.
 */
package cn.peldevo.verify;

import android.content.Context;
import android.view.View;

import cn.peldevo.verify.datatype.VerifyResult;

import java.util.List;

/**
 * 管理授权页的生命周期，负责创建和销毁授权页实例
 */
public class OAuthManager {
    private OAuthPage currentPage;
    private List<View> clickableViews;
    private CustomViewClickListener clickListener;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile OAuthManager instance;

    public static OAuthManager getInstance() {
        if (instance == null) {
            synchronized (OAuthManager.class) {
                if (instance == null) {
                    instance = new OAuthManager();
                }
            }
        }
        return instance;
    }

    private OAuthManager() {}

    public void openOAuthPage(Context context, int openType, boolean enableLoadingTimeout, boolean isAttemptLogin,  VerifyCallback<VerifyResult> callback) {
        // A call made while a page is held does nothing, and its callback is not used.
        if (currentPage == null) {
            FakeNumberInfo fakeNumberInfo = VerifyManager.getInstance().getNumberInfo();
            String fakeNumber = "";
            if (fakeNumberInfo != null) {
                fakeNumber = fakeNumberInfo.getFakeNumber();
                LogUtils.log("openOAuthActivity fakeNumber:" + fakeNumber);
            }
            currentPage = new OAuthPage(openType, enableLoadingTimeout, isAttemptLogin, callback, dismissCallback, fakeNumber);
            currentPage.show(context, null);
        }
    }
    public void hidePage() {
        // Read once into a local, so that a dismiss clearing the field between the check and the
        // call cannot cause a null dereference.
        OAuthPage page = currentPage;
        if (page != null) {
            page.hide();
        }
    }

    public void showPage() {
        OAuthPage page = currentPage;
        if (page != null) {
            page.show();
        }
    }

    private DismissCallback dismissCallback = new DismissCallback() {
        @Override
        public void onDismiss() {
            currentPage = null;
            clickableViews = null;
            clickListener = null;
            SessionManager.getInstance().reset();
        }
    };

    public interface DismissCallback {
        void onDismiss();
    }
}
