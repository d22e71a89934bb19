/*
 * Settings page driven by data binding: SettingHandler receives the row clicks and a
 * SettingListener method reference routes the withdraw-consent row to withdrawConsent. Each action
 * opens another page or a policy web page, clears caches, or shows the privacy manager's cancel
 * dialog.
 */
package com.evsavel.ppttemplate.ui;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.evsavel.ppttemplate.R;
import com.wm.common.feedback.FeedbackActivity;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.util.ToastUtil;

import app.databinding.DataBindingIds;
import app.databinding.SettingBinding;
import base.BaseActivity;
import base.FragmentConfig;

/**
 * 设置页：算法备案信息、清除缓存、意见反馈、隐私政策、用户协议、撤回隐私政策同意.
 */
@Route(path = "/app/setting")
public class SettingActivity extends BaseActivity<SettingBinding> {

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // The layout gets two variables: the handler as presenter and withdrawConsent as listener,
        // with the cast giving the method reference SettingListener as its target type.
        return new FragmentConfig(R.layout.activity_setting, DataBindingIds.presenter, new SettingHandler())
                .addBindingParam(DataBindingIds.listener, (SettingListener) this::withdrawConsent);
    }

    /** Withdrawing consent clears it (PrivacyManager) and closes the app; the next start asks again. */
    private void withdrawConsent() {
        PrivacyManager.getInstance().showPolicyCancelDialog(this, new PrivacyManager.Callback() {
            @Override
            public void onSure() {
                // Confirming finishes every activity, while cancelling leaves the page open and
                // consent untouched.
                ActivityUtils.finishAllActivities();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The layout calls these methods through the presenter variable, and each acts on the
     * enclosing activity through SettingActivity.this.
     */
    public class SettingHandler {
        public void onAboutClick() {
            ARouter.getInstance().build("/app/algorithm_info").navigation(SettingActivity.this);
        }

        public void onClearCacheClick() {
            // The internal cache is cleared first, then the external one, and the done toast
            // follows without either result being checked.
            CleanUtils.cleanInternalCache();
            CleanUtils.cleanExternalCache();
            ToastUtil.show(getString(R.string.setting_clear_done));
        }

        public void onFeedbackClick() {
            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
        }

        public void onPrivacyClick() {
            PrivacyManager.getInstance().toPrivacyPolicyWeb(SettingActivity.this);
        }

        public void onAgreementClick() {
            PrivacyManager.getInstance().toUserProtocolWeb(SettingActivity.this);
        }
    }

    /**
     * Single-method interface so that a method reference can be bound in the layout, and
     * withdrawConsent supplies onWithdrawConsent.
     */
    public interface SettingListener {
        void onWithdrawConsent();
    }
}
