/*
 * "Mine" tab whose layout binds to MineViewModel, with a MineHandler taking the clicks. The view
 * model is refreshed on each resume, after login and after logout, so the header follows the
 * current account. Other rows open feedback, complaint, settings, about or the VIP page, or share
 * the app link.
 */
package com.evsavel.ppttemplate.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.R;
import com.wm.common.CommonConfig;
import com.wm.common.feedback.ComplainActivity;
import com.wm.common.feedback.FeedbackActivity;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;

import app.databinding.DataBindingIds;
import app.databinding.MineBinding;
import app.vip.LoginHelper;
import base.BaseFragment;
import base.FragmentConfig;
import helper.LoginGuard;
import viewmodel.MineViewModel;

/**
 * 我的：头像、名字、会员状态，及登录、会员、反馈、投诉、设置、关于、退出登录.
 */
public class MineFragment extends BaseFragment<MineBinding> {

    private MineViewModel viewModel;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(MineViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // This reads viewModel, so initViewModel must have run before the config is built.
        return new FragmentConfig(R.layout.fragment_mine, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new MineHandler());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh picks up changes made on other pages, such as a finished VIP purchase.
        viewModel.refresh();
    }

    public class MineHandler {

        public void onHeaderClick() {
            // A logged-in user's header click does nothing, and login is offered only when logged
            // out.
            if (UserManager.getInstance().isLogin()) {
                return;
            }
            LoginHelper.login(activity, new LoginHelper.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    viewModel.refresh();
                }
            });
        }

        public void onVipClick() {
            LoginGuard.openVip("MineFragment");
        }

        public void onFeedbackClick() {
            startActivity(new Intent(activity, FeedbackActivity.class));
        }

        public void onHelpClick() {
            startActivity(new Intent(activity, ComplainActivity.class));
        }

        public void onSettingClick() {
            ARouter.getInstance().build("/app/setting").navigation(activity);
        }

        public void onAboutClick() {
            ARouter.getInstance().build("/app/algorithm_info").navigation(activity);
        }

        public void onShareClick() {
            CommonConfig config = CommonConfig.getInstance();
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, config.getAppName() + " " + config.getSharedAppLink(config.getFlavor()));
            // The chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(intent, "分享应用"));
        }

        public void onLogoutClick() {
            new AlertDialog.Builder(activity)
                    .setMessage("确定退出登录吗？")
                    .setPositiveButton("退出登录", (dialog, which) -> {
                        UserInfoManager.clearLoginInfo();
                        viewModel.refresh();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
