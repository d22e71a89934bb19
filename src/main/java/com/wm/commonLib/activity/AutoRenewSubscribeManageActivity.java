/*
 * Every onResume queries the signing state from AlipaySignHelper. Its callbacks switch to the UI
 * thread to store signId and call showState, which also sets the signed flag. A tap on the row
 * reads that flag: unsigned goes to the vip page, while signed asks for confirmation and then
 * unsigns with the stored signId.
 */
package com.wm.commonLib.activity;

import android.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wm.common.util.ToastUtil;
import com.wm.commonLib.R;

import analytics.AlipaySignHelper;
import analytics.EventTracker;
import app.binding.AutoRenewBinding;
import app.databinding.DataBindingIds;
import base.BaseActivity;
import base.FragmentConfig;

/**
 * 自动续费管理：查询支付宝自动续费的签约状态，已签约时可在这里解约；未签约时去会员页开通.
 */
public class AutoRenewSubscribeManageActivity extends BaseActivity<AutoRenewBinding> {

    /** 页面上的操作. */
    public interface Presenter {
        void onAutoRenewSwitchClick();
    }

    /** 顶栏返回. */
    public interface ClickHandler {
        void onBackClick();
    }

    private int signId;
    private boolean signed;

    /**
     * One Presenter instance serves both the data binding and the row's click listener.
     */
    private final Presenter presenter = this::onAutoRenewSwitchClick;

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // The back button in the title bar simply finishes the activity.
        return new FragmentConfig(R.layout.activity_auto_renew_subscribe_manage, DataBindingIds.presenter, presenter)
                .addBindingParam(DataBindingIds.listener, (ClickHandler) this::finish);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleText.setText("自动续费管理");
        binding.autoRenewLayout.setOnClickListener(v -> presenter.onAutoRenewSwitchClick());
        // The switch takes no taps of its own; the whole row handles clicks and the switch only
        // mirrors the state.
        binding.autoRenewSwitch.setClickable(false);
        showState(false, "正在查询…");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the state after returning from the vip page.
        query();
    }

    private void query() {
        AlipaySignHelper.querySignStatus(new AlipaySignHelper.AutoRenewQueryCallback() {
            @Override
            public void onNoSign() {
                // runOnUiThread lets the helper call back from any thread while field and view
                // updates stay on the main thread.
                runOnUiThread(() -> {
                    signId = 0;
                    showState(false, "未开通自动续费");
                });
            }

            @Override
            public void onSigned(int id, int status) {
                runOnUiThread(() -> {
                    signId = id;
                    showState(true, "已开通自动续费，下次扣费日期 " + AlipaySignHelper.getNextDeductionTime());
                });
            }
        });
    }

    private void showState(boolean isSigned, String text) {
        signed = isSigned;
        binding.autoRenewSwitch.setChecked(isSigned);
        binding.stateText.setText(text);
    }

    private void onAutoRenewSwitchClick() {
        // The action is chosen from the state before the click: cancel when signed, open
        // otherwise.
        EventTracker.trackAction(AutoRenewSubscribeManageActivity.class.getSimpleName(), signed ? "cancel" : "open");
        if (!signed) {
            ARouter.getInstance().build("/app/vip").withString("source", "auto_renew_manage").navigation(this);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("关闭后到期将不再自动扣费，确定关闭自动续费吗？")
                .setPositiveButton("确定关闭", (dialog, which) -> unsign())
                .setNegativeButton("再想想", null)
                .show();
    }

    private void unsign() {
        // Uses signId from the last onSigned; after onNoSign or a successful unsign it is 0.
        AlipaySignHelper.unsignAutoRenew(signId, new AlipaySignHelper.AlipaySignCallback() {
            @Override
            public void onSignSuccess(String outTradeNo) {
                runOnUiThread(() -> {
                    ToastUtil.show("已关闭自动续费");
                    signId = 0;
                    showState(false, "未开通自动续费");
                });
            }

            @Override
            public void onSignFailed() {
                // On failure the state stays as it was, so the user can try again.
                runOnUiThread(() -> ToastUtil.show("关闭失败，请重试"));
            }
        });
    }
}
