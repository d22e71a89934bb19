/*
 * Retention dialog shown for an unfinished payment. onCreate inflates the layout, makes the window
 * full-width with a transparent background, logs a show event and fills in the price. The close
 * icon only dismisses. The three pay targets go through pay, which logs the method, dismisses and
 * hands vipType, price and the chosen method to PayAction.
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

import analytics.EventTracker;
import app.binding.BuyDialogBinding;

/**
 * 支付没有完成时的挽留框：同一个套餐，换一种或同一种方式再付一次.
 */
public class CancelPayDialog extends Dialog {

    private final Activity activity;
    private final String vipType;
    private final double price;
    private final VipRetainDialog.PayAction payAction;

    public CancelPayDialog(Activity activity, String vipType, double price, VipRetainDialog.PayAction payAction) {
        super(activity);
        this.activity = activity;
        this.vipType = vipType;
        this.price = price;
        this.payAction = payAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BuyDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.vip_cancel_pay_dialog, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventTracker.trackAction(CancelPayDialog.class.getSimpleName(), "show");
        // money formats the price, so 19.90 shows as "19.9" and 39.0 as "39".
        binding.buyPriceText.setText(VipRetainDialog.money(price));
        binding.buyButtonText.setText("继续支付 ¥" + VipRetainDialog.money(price));
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        binding.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        binding.closeIcon.setOnClickListener(v -> dismiss());
        binding.weixinPayText.setOnClickListener(v -> pay(true));
        // Tapping the buy area pays by WeChat, the same as the WeChat text.
        binding.toBuyLayout.setOnClickListener(v -> pay(true));
        binding.aliPayText.setOnClickListener(v -> pay(false));
    }

    private void pay(boolean wechat) {
        EventTracker.trackAction(CancelPayDialog.class.getSimpleName(), wechat ? "pay_wechat" : "pay_alipay");
        dismiss();
        payAction.pay(vipType, price, wechat);
    }
}
