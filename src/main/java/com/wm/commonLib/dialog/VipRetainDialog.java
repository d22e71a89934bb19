/*
 * Retention dialog shown when leaving the membership page. It sets up a full-width transparent
 * window, logs a show event and shows the price. Closing logs, dismisses and finishes the
 * activity. Each pay target logs the method, dismisses and passes vipType, price and the method to
 * PayAction. money is package-visible and shared with CancelPayDialog.
 */
package com.wm.commonLib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.wm.commonLib.R;

import java.math.BigDecimal;

import analytics.EventTracker;
import app.binding.VipRetainBinding;

/**
 * 离开会员页时的挽留框：再给一次开通某个套餐的机会，选微信或支付宝付款.
 */
public class VipRetainDialog extends Dialog {

    /** 付款：会员类型码、价格、是否微信. */
    public interface PayAction {
        void pay(String vipType, double price, boolean wechat);
    }

    private final Activity activity;
    private final String vipType;
    private final double price;
    private final PayAction payAction;

    public VipRetainDialog(Activity activity, String vipType, double price, PayAction payAction) {
        super(activity);
        this.activity = activity;
        this.vipType = vipType;
        this.price = price;
        this.payAction = payAction;
    }

    static String money(double price) {
        // Converts through String.valueOf so the short decimal form is used, whereas new
        // BigDecimal(19.9) would expose the binary expansion. Trailing zeros are dropped, and
        // toPlainString avoids exponents: 398.0 becomes "398", not "3.98E+2".
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        VipRetainBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.vip_retain_dialog, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventTracker.trackAction(VipRetainDialog.class.getSimpleName(), "show");
        binding.buyPriceText.setText(money(price));
        binding.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        binding.vipDescText.setText("确定放弃开通会员吗？现在开通即可使用全部会员功能");
        // Unlike the cancel-pay dialog's close icon, this also finishes the activity, so closing
        // means leaving the page.
        binding.retainCloseLayout.setOnClickListener(v -> {
            EventTracker.trackAction(VipRetainDialog.class.getSimpleName(), "close");
            dismiss();
            activity.finish();
        });
        binding.retainWxText.setOnClickListener(v -> pay(true));
        binding.retainBuyIcon.setOnClickListener(v -> pay(true));
        binding.retainZhifubaoText.setOnClickListener(v -> pay(false));
    }

    private void pay(boolean wechat) {
        EventTracker.trackAction(VipRetainDialog.class.getSimpleName(), wechat ? "pay_wechat" : "pay_alipay");
        // Dismissed before the handoff, so the dialog is gone before the payment flow starts.
        dismiss();
        payAction.pay(vipType, price, wechat);
    }
}
