/*
 * Subscription screen with three plans keyed by the vip type codes "1", "12" and "13". Tapping a
 * plan card, radio or the lifetime row only writes the code into viewModel.selectedVipType. The
 * observer showSelected then updates the highlights, radios and total price. Continue reads that
 * value and opens the pay dialog with the code and its price, and restore refreshes user info from
 * the server. Both close the page once CouponManager reports VIP.
 */
package com.evsavel.ppttemplate.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wm.common.util.ToastUtil;
import com.evsavel.ppttemplate.R;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;

import analytics.EventTracker;
import app.databinding.DataBindingIds;
import app.databinding.ItemTemplateInfoBinding;
import app.databinding.LaunchSubscribeBaseBinding;
import app.vip.CouponManager;
import base.BaseActivity;
import base.FragmentConfig;
import viewmodel.LaunchViewModel;

/**
 * 启动时的订阅页：月卡 / 年卡 / 永久三个套餐，继续即选择支付方式付款；可恢复购买（向服务端刷新会员）.
 */
@Route(path = "/app/launch_subscribe")
public class LaunchSubscribeActivity extends BaseActivity<LaunchSubscribeBaseBinding> {

    /** 页面上的操作. */
    public interface LaunchSubscribeActions {
        void onClose();

        void onContinue();

        void onRestore();
    }

    /**
     * Set in initViewModel and also passed into the binding config, so initViewModel must run
     * before getDataBindingConfig.
     */
    private LaunchViewModel viewModel;

    /**
     * One instance serves both the click listeners set in onCreate and the layout's presenter
     * variable.
     */
    private final LaunchSubscribeActions actions = new LaunchSubscribeActions() {
        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onContinue() {
            pay();
        }

        @Override
        public void onRestore() {
            restore();
        }
    };

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(LaunchViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(R.layout.activity_launch_subscribe, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, actions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackAction(LaunchSubscribeActivity.class.getSimpleName(), "show");
        // These codes must match those used in select and showSelected. "13" also changes the
        // plan's info line.
        bindPlan(binding.firstOption, "1", "月卡");
        bindPlan(binding.secondOption, "12", "年卡");
        bindPlan(binding.thirdOption, "13", "永久会员");
        binding.monthlyPriceText.setText("¥" + price("1"));
        binding.yearlyPriceText.setText("¥" + price("12"));
        binding.lifetimePriceText.setText("¥" + price("13"));
        // The trial notice shows only when CouponManager allows the free trial.
        binding.trialLayout.setVisibility(CouponManager.canUseFreeTrial() ? View.VISIBLE : View.GONE);
        binding.trialText.setText("非会员可免费生成 1 份 PPT");
        binding.videoView.setVisibility(View.GONE);
        binding.closeIcon.setOnClickListener(v -> actions.onClose());
        binding.continueText.setOnClickListener(v -> actions.onContinue());
        binding.restoreText.setOnClickListener(v -> actions.onRestore());
        binding.termsText.setOnClickListener(v -> PrivacyManager.getInstance().toUserProtocolWeb(this));
        binding.privacyText.setOnClickListener(v -> PrivacyManager.getInstance().toPrivacyPolicyWeb(this));
        binding.monthlyRadio.setOnClickListener(v -> select("1"));
        binding.yearlyRadio.setOnClickListener(v -> select("12"));
        binding.lifetimeLayout.setOnClickListener(v -> select("13"));
        // Every selection path funnels through this observer. Because the page is the lifecycle
        // owner, updates stop once it is destroyed.
        viewModel.selectedVipType.observe(this, this::showSelected);
    }

    private static String price(String vipType) {
        // The amount comes from VipActivity.price and is formatted by VipActivity.money. The same
        // pair feeds the plan cards and the total.
        return VipActivity.money(VipActivity.price(vipType));
    }

    private void bindPlan(ItemTemplateInfoBinding item, String vipType, String title) {
        item.tvTitle.setText(title);
        item.tvPrice.setText(price(vipType));
        item.tvPriceUnit.setText("元");
        item.tvTag.setVisibility(View.GONE);
        item.tvOriPrice.setVisibility(View.GONE);
        // Only the lifetime plan says one purchase; the other two say no auto-renewal.
        item.tvInfo.setText("13".equals(vipType) ? "一次购买，永久使用" : "不自动续费");
        item.getRoot().setOnClickListener(v -> select(vipType));
    }

    private void select(String vipType) {
        viewModel.selectedVipType.setValue(vipType);
    }

    /**
     * The lifetime plan has no radio, so its only indicator is the selected card. An unknown code
     * clears every highlight.
     */
    private void showSelected(String vipType) {
        binding.firstOption.getRoot().setSelected("1".equals(vipType));
        binding.secondOption.getRoot().setSelected("12".equals(vipType));
        binding.thirdOption.getRoot().setSelected("13".equals(vipType));
        binding.monthlyRadio.setChecked("1".equals(vipType));
        binding.yearlyRadio.setChecked("12".equals(vipType));
        binding.priceText.setText("¥" + price(vipType));
    }

    /** 选择支付方式并付款（未登录时支付方会先登录）. */
    private void pay() {
        // The code is read at tap time, so it reflects the last select call.
        String vipType = viewModel.selectedVipType.getValue();
        UserManager.getInstance().getPayDialog(this, vipType, VipActivity.price(vipType), new UserManager.Callback() {
            @Override
            public void onSuccess() {
                // The page stays open unless the payment success actually made the user a VIP.
                if (CouponManager.isVip()) {
                    finish();
                }
            }

            // Errors and cancels leave the page as it is, with no message.
            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        }, LaunchSubscribeActivity.class.getSimpleName(), null, "", false).show();
    }

    /** 恢复购买：以服务端的会员状态为准. */
    private void restore() {
        TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
            @Override
            public void onSuccess() {
                // Only the refreshed server state counts. If it shows VIP the page closes;
                // otherwise the user is told there is nothing to restore.
                if (CouponManager.isVip()) {
                    ToastUtil.show("已恢复会员");
                    finish();
                } else {
                    ToastUtil.show("没有可恢复的会员");
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show("恢复失败，请重试");
            }

            @Override
            public void onCancel() {
                // A cancelled refresh is reported as needing to log in first.
                ToastUtil.show("请先登录");
            }
        }, true);
    }
}
