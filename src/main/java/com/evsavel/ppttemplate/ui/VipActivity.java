/*
 * Membership purchase page: six plans are bound to price rows, and the chosen plan sets the pay
 * method and price texts. pay() runs the login, agreement and payment steps. Auto-renew plans sign
 * an Alipay contract and the others pay once by WeChat or Alipay, with both routes ending in
 * refreshUser or onNotPaid. The paying flag ties a started payment to later onResume calls, so the
 * page closes with RESULT_OK once the refreshed state shows VIP. Each retention dialog appears at
 * most once per page, and a coupon countdown runs while the coupon time lies ahead.
 */
package com.evsavel.ppttemplate.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wm.common.util.ToastUtil;
import com.wm.alipay.AliManager;
import com.wm.common.CommonConfig;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.commonLib.dialog.AutoRenewAgreementDialog;
import com.wm.commonLib.dialog.CancelPayDialog;
import com.wm.commonLib.dialog.VipRetainDialog;
import com.wm.weixin.WxManager;

import java.math.BigDecimal;

import analytics.AlipaySignHelper;
import analytics.EventTracker;
import analytics.FeatureFlags;
import app.databinding.ActivityVipBinding;
import app.databinding.PriceItemBinding;
import app.vip.CouponManager;
import app.vip.LoginHelper;

/**
 * 会员购买页：套餐（连续包月/包季走支付宝自动续费签约，其余一次性购买）、支付方式、会员特权与对比评价.
 * 打开它的地方用 extra {@code source} 说明来源.
 */
@Route(path = "/app/vip")
public class VipActivity extends AppCompatActivity {

    public static final String EXTRA_SOURCE = "source";

    /** 一个套餐：会员类型码、标题、是否自动续费. */
    static final class Plan {
        final String vipType;
        final String title;
        final boolean autoRenew;
        final PriceItemBinding item;

        Plan(String vipType, String title, boolean autoRenew, PriceItemBinding item) {
            this.vipType = vipType;
            this.title = title;
            this.autoRenew = autoRenew;
            this.item = item;
        }

        /**
         * CommonConfig is read on each call, so the price follows the config at call time, not at
         * construction.
         */
        double price() {
            return VipActivity.price(vipType);
        }
    }

    private ActivityVipBinding binding;
    private Plan[] plans;
    private Plan selected;
    /**
     * The source comes from the launching intent and may be null; it is passed to tracking and to
     * both payment managers.
     */
    private String source;
    /**
     * This flag keeps the back-press retention dialog to a single showing per page instance.
     */
    private boolean retainShown;
    /**
     * This flag keeps the unpaid retention dialog to a single showing per page instance.
     */
    private boolean cancelPayShown;
    /** 在本页发起过付款：回到本页时向服务端确认是否已成为会员. */
    private boolean paying;
    /**
     * The timer is kept so onDestroy can cancel it, and it stays null when the coupon has already
     * expired.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        // String.valueOf turns a missing source into the text "null" rather than failing.
        EventTracker.track("vip_page_show", "source", String.valueOf(source));

        // Order matters here, because plans[3], the one-time 12-month plan, is the default
        // selection below.
        plans = new Plan[]{
                new Plan("1", "连续包月", true, binding.autoMonthContainer),
                new Plan("3", "连续包季", true, binding.autoThreeMonthContainer),
                new Plan("1", "1个月", false, binding.monthContainer),
                new Plan("12", "12个月", false, binding.yearContainer),
                new Plan("24", "24个月", false, binding.twoYearContainer),
                new Plan("13", "永久会员", false, binding.permanentBottomContainer),
        };
        for (Plan plan : plans) {
            bindPlan(plan);
        }
        binding.wxPayButton.setVisibility(FeatureFlags.isWxPayDisabled() ? View.GONE : View.VISIBLE);
        // With WeChat disabled the button is hidden and Alipay is checked; otherwise WeChat is the
        // default. This runs before select, so select's auto-renew rule is applied last.
        binding.payTypeGroup.check(FeatureFlags.isWxPayDisabled() ? binding.aliPayButton.getId() : binding.wxPayButton.getId());
        select(plans[3]);

        binding.vipCloseIcon.setOnClickListener(v -> onBackPressed());
        binding.purchaseLayout.setOnClickListener(v -> pay());
        binding.autorenewLayout.setOnClickListener(v -> startActivity(
                new android.content.Intent(this, com.wm.commonLib.activity.AutoRenewSubscribeManageActivity.class)));
        startCouponCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first show and on every return, for example back from a payment app, and
        // once paying is set every later resume refreshes with afterPay true.
        refreshUser(paying);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops ticks from writing to views after the page is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /** 离开会员页：非会员第一次离开时弹一次挽留框. */
    @Override
    public void onBackPressed() {
        if (!CouponManager.isVip() && !retainShown) {
            retainShown = true;
            // The dialog offers the 12-month plan at its current price, with payOnce as its pay
            // action.
            new VipRetainDialog(this, "12", price("12"), this::payOnce).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * A type code maps to its configured price, and any unknown code gives 0.
     */
    static double price(String vipType) {
        CommonConfig config = CommonConfig.getInstance();
        switch (vipType) {
            case "1":
                return config.getOneMonthPrice();
            case "3":
                return config.getThreeMonthsPrice();
            case "12":
                return config.getOneYearPrice();
            case "24":
                return config.getTwoYearsPrice();
            case "13":
                return config.getPermanentPrice();
            default:
                return 0;
        }
    }

    static String money(double price) {
        // The price goes through the double's shortest decimal text, so 19.9 shows "19.9", and
        // 100.0, which strips to 1E+2, is written by toPlainString as "100".
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    private void bindPlan(Plan plan) {
        PriceItemBinding item = plan.item;
        item.titleText.setText(plan.title);
        item.priceText.setText(money(plan.price()));
        item.priceUnitText.setText("元");
        item.tagText.setVisibility(plan.autoRenew ? View.VISIBLE : View.GONE);
        item.tagText.setText("自动续费");
        item.infoText.setText(plan.autoRenew ? "到期自动续费，可随时取消" : "一次购买，不自动续费");
        // setFlags replaces all of the paint's flags, which is why anti-aliasing is set again
        // alongside the strike-through.
        item.oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        item.getRoot().setOnClickListener(v -> select(plan));
    }

    private void select(Plan plan) {
        selected = plan;
        for (Plan each : plans) {
            each.item.getRoot().setSelected(each == plan);
        }
        // 自动续费只有支付宝签约
        binding.wxPayButton.setEnabled(!plan.autoRenew);
        // Switching back to a one-time plan re-enables WeChat but leaves Alipay checked.
        if (plan.autoRenew) {
            binding.payTypeGroup.check(binding.aliPayButton.getId());
        }
        binding.autorenewTipText.setVisibility(plan.autoRenew ? View.VISIBLE : View.GONE);
        // The text is refreshed for every plan but is only visible for auto-renew ones.
        binding.autorenewTipText.setText("连续订阅到期前自动扣费 " + money(plan.price()) + " 元，可随时取消");
        binding.pay1Text.setText("立即开通 ¥" + money(plan.price()));
    }

    private boolean payWithWechat() {
        return binding.payTypeGroup.getCheckedRadioButtonId() == binding.wxPayButton.getId();
    }

    void pay() {
        // The attempt is tracked before any check, so blocked attempts are counted too.
        EventTracker.track("vip_page_pay", "source", String.valueOf(source), "vipType", selected.vipType,
                "autoRenew", String.valueOf(selected.autoRenew));
        if (UserInfoManager.isPermanentVip()) {
            ToastUtil.show("您已是永久VIP，无需购买");
            return;
        }
        if (!UserInfoManager.isLogin()) {
            // After a successful login pay() runs again from the top, so the permanent-VIP check
            // also applies to the new account, while cancel and error drop the attempt.
            LoginHelper.login(this, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    binding.userInfoView.refresh();
                    pay();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError() {
                }
            });
            return;
        }
        if (selected.autoRenew) {
            // Auto-renew plans need the agreement dialog first, with signAutoRenew passed as its
            // follow-up action.
            new AutoRenewAgreementDialog(this, this::signAutoRenew).show();
        } else {
            payOnce(selected.vipType, selected.price(), payWithWechat());
        }
    }

    /** 一次性购买：微信或支付宝下单，结果回到 {@link #payCallback}. */
    void payOnce(String vipType, double price, boolean wechat) {
        // The flag is set before leaving for the payment app, so the next onResume checks
        // membership with afterPay true.
        paying = true;
        if (wechat) {
            WxManager.getInstance().pay(this, vipType, price, payCallback, source, null);
        } else {
            AliManager.getInstance().pay(this, vipType, price, payCallback, source, null);
        }
    }

    private void signAutoRenew() {
        paying = true;
        double price = selected.price();
        // The selected price fills both amount arguments, and both results are moved to the UI
        // thread before touching views.
        AlipaySignHelper.signZfbAutoRenew(this, price, price, selected.vipType, new AlipaySignHelper.AlipaySignCallback() {
            @Override
            public void onSignSuccess(String outTradeNo) {
                runOnUiThread(() -> refreshUser(true));
            }

            @Override
            public void onSignFailed() {
                runOnUiThread(() -> onNotPaid());
            }
        });
    }

    private final UserManager.Callback payCallback = new UserManager.Callback() {
        @Override
        public void onSuccess() {
            // A client-side success alone does not close the page; it closes only if the refreshed
            // server state shows VIP.
            refreshUser(true);
        }

        @Override
        public void onCancel() {
            onNotPaid();
        }

        @Override
        public void onError() {
            onNotPaid();
        }
    };

    /** 支付没有完成：非会员第一次时弹一次取消支付挽留框. */
    private void onNotPaid() {
        // The dialog is skipped when the page is closing, the user is already VIP, or it was shown
        // before.
        if (isFinishing() || CouponManager.isVip() || cancelPayShown) {
            return;
        }
        cancelPayShown = true;
        // It offers the same plan and price again, with payOnce as its pay action.
        new CancelPayDialog(this, selected.vipType, selected.price(), this::payOnce).show();
    }

    /** 向服务端取最新的会员状态；付款后成为会员时提示并关闭会员页. */
    private void refreshUser(boolean afterPay) {
        // A logged-out user has no server state to fetch, so only the header view is redrawn.
        if (!UserInfoManager.isLogin()) {
            binding.userInfoView.refresh();
            return;
        }
        // All three outcomes call showVipState, so the header is redrawn even when the request
        // fails.
        TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
            @Override
            public void onSuccess() {
                showVipState(afterPay);
            }

            @Override
            public void onError(String message) {
                showVipState(afterPay);
            }

            @Override
            public void onCancel() {
                showVipState(afterPay);
            }
        }, true);
    }

    private void showVipState(boolean afterPay) {
        binding.userInfoView.refresh();
        // isFinishing blocks a second toast and finish when two refreshes with afterPay true
        // complete, such as one from payCallback and one from onResume.
        if (afterPay && CouponManager.isVip() && !isFinishing()) {
            ToastUtil.show("购买成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    private void startCouponCountdown() {
        // This is the time in milliseconds until the coupon time, and zero or less hides the
        // countdown without starting a timer.
        long remaining = CouponManager.getCouponTime() - System.currentTimeMillis();
        binding.countDownTimeLayout.setVisibility(remaining > 0 ? View.VISIBLE : View.GONE);
        if (remaining <= 0) {
            return;
        }
        countDownTimer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // Hours wrap at 24, so 90000 s left shows "01". As an example, 3723456 ms gives
                // 3723 s, shown as 01:02:03, and the last field shows 456 / 10 = 45 hundredths,
                // updated once per one-second tick.
                binding.countDownHourText.setText(String.format("%02d", seconds / 3600 % 24));
                binding.countDownMinuteText.setText(String.format("%02d", seconds / 60 % 60));
                binding.countDownSecondText.setText(String.format("%02d", seconds % 60));
                binding.countDownMillisecondText.setText(String.format("%02d", millisUntilFinished % 1000 / 10));
            }

            @Override
            public void onFinish() {
                // The countdown is hidden once the coupon time passes while the page is open.
                binding.countDownTimeLayout.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }
}
