/*
 * Launch page that orders first-run consent, remote config, ad SDK start, and the policy-update
 * and app-update dialogs before the main page opens. Refusing consent goes straight home without
 * loading config or starting the ad SDK, and each later step runs only once the previous dialog is
 * confirmed or not needed.
 */
package com.evsavel.ppttemplate.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wm.common.ad.AdManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.wm.common.util.RemoteConfigUtil;
import com.wm.common.util.UpdateUtil;

/**
 * 启动页：首次启动先征得隐私政策同意；已同意后加载远程配置，按需提示隐私政策更新与版本更新，再进入主页.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            RemoteConfigUtil.load(this::onConfigLoaded);
            return;
        }
        PrivacyManager.getInstance().showPolicyDescriptionDialog(this, new PrivacyManager.Callback() {
            @Override
            public void onSure() {
                // The Application object must implement SdkInitListener or this cast throws, and
                // third-party SDKs start only after agreement.
                PrivacyManager.getInstance().privacyPolicyCheckAndInitThirdSdk((SdkInitListener) getApplication());
                RemoteConfigUtil.load(SplashActivity.this::onConfigLoaded);
            }

            @Override
            public void onCancel() {
                goHome();
            }
        });
    }

    /** 远程配置（含广告位）到了：启动广告 SDK，再看隐私政策与版本更新. */
    private void onConfigLoaded() {
        AdManager.getInstance().initAdSdk(getApplication());
        checkPolicyUpdate();
    }

    private void checkPolicyUpdate() {
        // Config can arrive after the page began finishing, and in that case the chain stops here
        // without opening dialogs.
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = PrivacyManager.getInstance().showPolicyUpdateDialog(this, new PrivacyManager.Callback() {
            @Override
            public void onSure() {
                checkAppUpdate();
            }

            @Override
            public void onCancel() {
                goHome();
            }
        });
        // A null return is taken to mean there is no policy update to show, so the flow moves on
        // at once instead of waiting for a callback.
        if (dialog == null) {
            checkAppUpdate();
        }
    }

    private void checkAppUpdate() {
        // A false return means no update dialog was shown, so home opens now; otherwise goHome
        // runs as the dialog's follow-up.
        if (!UpdateUtil.showUpdateDialog(this, this::goHome)) {
            goHome();
        }
    }

    private void goHome() {
        ARouter.getInstance().build("/app/main").navigation(this);
        // Finishing removes the splash from the back stack, so Back on the main page does not
        // return here.
        finish();
    }
}
