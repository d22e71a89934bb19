package cn.peldevo.verify;

import android.content.Context;

import cn.peldevo.verify.datatype.VerifyResult;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: its authorisation page, which needs a carrier: it never opens here and reports dismissal. */
public class OAuthPage {
    private final OAuthManager.DismissCallback dismissCallback;

    public OAuthPage(int openType, boolean enableLoadingTimeout, boolean isAttemptLogin, VerifyCallback<VerifyResult> callback,
                     OAuthManager.DismissCallback dismissCallback, String fakeNumber) {
        this.dismissCallback = dismissCallback;
    }

    public void show(Context context, Object extra) {
        dismissCallback.onDismiss();
    }

    public void show() {
    }

    public void hide() {
    }
}
