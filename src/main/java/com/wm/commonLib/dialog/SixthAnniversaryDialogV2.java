/*
 * Shows a bottom-sheet purchase offer for the permanent plan, at most once per install, through
 * showIfEligible, which also stores the activity and the DismissListener on the instance.
 * onViewCreated reads the price, fills in the price texts, starts a countdown to the coupon time
 * from CouponManager and preselects option 1. The payWay field, which selectPayWay sets and pay2
 * reads, carries the chosen payment route. pay2 makes sure the user is logged in, rerunning itself
 * after a successful login, then hands off to WxManager or AliManager and dismisses once
 * CouponManager reports VIP. Every dismiss call notifies the DismissListener.
 */
package com.wm.commonLib.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.DialogSixthAnniversaryV2Binding;
import app.vip.CouponManager;
import app.vip.LoginHelper;

import analytics.EventTracker;
import analytics.FeatureFlags;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.wm.alipay.AliManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.WebActivity;
import com.wm.common.user.UserManager;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.commonLib.R;
import com.wm.commonLib.abtest.bean.PayInfo;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;
import com.wm.weixin.WxManager;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class SixthAnniversaryDialogV2 extends BottomSheetDialogFragment {

    /**
     * 倒计时剩余时间
     */
    long remainingMillis;
    /**
     * 1 微信 2 支付宝
     */
    private int payWay;
    private CountDownTimer countDownTimer;

    private double price;
    /**
     * Only set by showIfEligible; on an instance created any other way it stays null and openTerms
     * returns early.
     */
    private Activity activity;
    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void dismiss() {
        // Calling super.dismiss after the state is saved would throw IllegalStateException, so
        // that call is skipped. The listener is still notified on every call, so several dismiss
        // calls notify it several times.
        if(!isStateSaved()){
            super.dismiss();
        }
        if (dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    private DismissListener dismissListener;

    private DialogSixthAnniversaryV2Binding binding;

    /**
     * 86,400,000 ms, used to drop whole days from the countdown.
     */
    final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomeFragmentDialogTheme);
        // Back presses and outside taps cannot close the sheet; only the close icon or a
        // successful purchase or VIP check dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_sixth_anniversary_v2, container, true);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizing happens here because the dialog window exists by onStart; it is reapplied on
        // every start.
        adjustWindow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onTick from writing to the binding after the view has been torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // price must be set before bindPrices formats it; selectPayWay then checks the option-1
        // box and sets payWay to 1.
        price = PayInfo.PERMANENT.getPrice();
        bindPrices();
        startCountdown();
        bindClickListeners();
        selectPayWay(R.id.ll_wx_pay_way);
    }

    private void bindClickListeners() {
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.llWxPayWay.setOnClickListener(this::onWxPayClick);
        binding.llAliPayWay.setOnClickListener(this::onAliPayClick);
        binding.tvTerms.setOnClickListener(this::onTermsClick);
        binding.btnPay.setOnClickListener(this::onPayClick);
        binding.tvVip.setOnClickListener(SixthAnniversaryDialogV2::onVipClick);
    }

    /**
     * The checks run in order: a usable activity, privacy policy accepted, not already VIP, not
     * shown before. The first failing check silently skips the dialog.
     */
    public static void showIfEligible(FragmentActivity activity, DismissListener dismissListener) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        /**
         * 是否同意隐私协议
         */
        if(!PrivacyManager.getInstance().hasAgreePrivacyPolicy()){
            return;
        }
        /**
         * 是否已是vip
         */
        if (CouponManager.isVip()) {
            return;
        }
        /**
         * 是否已弹出过
         */
        if (SPUtils.getInstance().getBoolean("KEY_FIVE_YEAR_PERMANENT_DIALOG", false)) {
            return;
        }
        // The flag is written (the third argument makes SPUtils commit it synchronously) before
        // show, so even if showing fails the dialog is not offered again.
        SPUtils.getInstance().put("KEY_FIVE_YEAR_PERMANENT_DIALOG", true, true);
        //弹框展示埋点
        EventTracker.track("SixthAnniversaryDialogV2_show");
        SixthAnniversaryDialogV2 sixthAnniversaryDialog = new SixthAnniversaryDialogV2();
        sixthAnniversaryDialog.dismissListener = dismissListener;
        sixthAnniversaryDialog.activity = activity;
        sixthAnniversaryDialog.show(activity.getSupportFragmentManager(), "sixthAnniversaryDialogV2");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }

    private void startCountdown() {
        updateRemainingTime();
        // The countdown row is shown even when the time has run out; in that case no timer starts
        // and the texts keep their layout defaults.
        binding.llCountdown.setVisibility(View.VISIBLE);
        if (remainingMillis > 0) {
            // The 1 ms interval asks for ticks as often as the main thread can deliver them, which
            // keeps the millisecond field moving.
            countDownTimer = new CountDownTimer(remainingMillis, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Days are dropped and the rest is split into units. For example, 90,061,001
                    // ms mod 86,400,000 gives 3,661,001, which is 1 h, 1 min, 1 s and 1 ms, shown
                    // as "01", "01", "01", "001".
                    long remainingMillis = millisUntilFinished % ONE_DAY_MILLIS;
                    long hours = remainingMillis / 3_600_000;
                    remainingMillis -= hours * 3_600_000;
                    long minutes = remainingMillis / 60_000;
                    remainingMillis -= minutes * 60_000;
                    long seconds = remainingMillis / 1000;
                    remainingMillis -= seconds * 1000;
                    long millis = remainingMillis;
                    binding.tvHour.setText(String.valueOf(hours).length() > 1 ? "" + hours : "0" + hours);
                    binding.tvMinute.setText(String.valueOf(minutes).length() > 1 ? "" + minutes : "0" + minutes);
                    binding.tvSecond.setText(String.valueOf(seconds).length() > 1 ? "" + seconds : "0" + seconds);
                    // Pads milliseconds to three digits: 5 gives "005" and 42 gives "042".
                    switch (String.valueOf(millis).length()) {
                        case 1:
                            binding.tvMillisecond.setText("00" + millis);
                            break;
                        case 2:
                            binding.tvMillisecond.setText("0" + millis);
                            break;
                        default:
                            binding.tvMillisecond.setText(millis + "");
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    private void bindPrices() {
        binding.llWxPayWay.setVisibility(FeatureFlags.isWxPayDisabled() ? View.GONE : View.VISIBLE);
        // setFlags replaces all paint flags with underline only, so anti-aliasing is turned back
        // on in the next line.
        binding.tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTerms.getPaint().setAntiAlias(true);

        binding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Going through String.valueOf avoids binary double digits, and stripTrailingZeros plus
        // toPlainString trims the text: 30.0 becomes 3E+1 internally and prints as "30", while
        // 68.5 stays "68.5".
        String priceStr = new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();

        // 加粗显示
        SpannableString priceSpan = new SpannableString(priceStr);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD),0,priceSpan.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvPrice.setText(priceSpan);

        PayInfo info = PayInfo.PERMANENT;
        String originPrice = new BigDecimal(String.valueOf(info.originalPrice)).stripTrailingZeros().toPlainString();
        binding.tvOriginalPrice.setText("原价"+originPrice);

        //加粗显示
        SpannableString spannableString = new SpannableString("新用户福利，仅需" + info.getNewUserPrice() + "元");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,spannableString.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvNewUserTip.setText(spannableString);


    }


    /**
     * Full screen width, pinned to the bottom. Any exception is only printed, for example when the
     * fragment is not attached or getDialog() returns null.
     */
    private void adjustWindow() {
        try {
            DisplayMetrics metrics = requireActivity().getResources().getDisplayMetrics();
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes == null) {
                return;
            }
            attributes.width = metrics.widthPixels;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onWxPayClick(View view) {
        selectPayWay(R.id.ll_wx_pay_way);
    }

    private void onAliPayClick(View view) {
        selectPayWay(R.id.ll_ali_pay_way);
    }

    /**
     * Any id other than the option-1 row maps to payWay 2; an unknown id leaves both boxes
     * unchecked while still choosing 2.
     */
    public void selectPayWay(int id) {
        binding.cbAliPay.setChecked(id == R.id.ll_ali_pay_way);
        binding.cbWxPay.setChecked(id == R.id.ll_wx_pay_way);
        payWay = id == R.id.ll_wx_pay_way ? 1 : 2;
    }

    private void onPayClick(View view) {
        pay2();

    }

    /**
     * Static because it only routes to the VIP page, passing this class name as the source.
     */
    private static void onVipClick(View view) {
        ARouter.getInstance().build("/app/vip").withString("source",SixthAnniversaryDialogV2.class.getSimpleName()).navigation();
    }

    private void pay2() {
        EventTracker.trackAction(SixthAnniversaryDialogV2.class.getSimpleName(),"pay");
        // A permanent VIP is only shown a toast; the sheet stays open.
        boolean isPermanentVip = UserInfoManager.isPermanentVip();
        if (isPermanentVip){
            //永久vip
            ToastUtils.showLong("您已是永久VIP，无需购买");
        }else {
            if (!UserManager.getInstance().isLogin()){
                // After a successful login it rechecks VIP status: a VIP gets a toast and a
                // dismiss, otherwise pay2 runs again, starting over from the permanent-VIP check.
                // Cancel and error leave the sheet as it is.
                LoginHelper.login(getActivity(), new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if (CouponManager.isVip()){
                            ToastUtils.showLong("您已是VIP，无需购买");
                            dismiss();

                        }else {
                            pay2();
                        }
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
            switch (payWay) {
                case 1:
                    // On payment success the sheet closes only if CouponManager then reports VIP;
                    // cancel and error do nothing. Both routes pass the same product code and
                    // price.
                    WxManager.getInstance().pay(getActivity(), "13", price, new UserManager.Callback() {
                        @Override
                        public void onSuccess() {
                            if (CouponManager.isVip()){
                                ToastUtils.showLong("购买成功");
                                dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {

                        }
                    }, SixthAnniversaryDialogV2.class.getSimpleName(), NetpowerAnalysisCore.getInstance().payAnalysisHashMap());
                    break;
                case 2:
                    AliManager.getInstance().pay(getActivity(), "13", price, new UserManager.Callback() {
                        @Override
                        public void onSuccess() {
                            if (CouponManager.isVip()){
                                ToastUtils.showLong("购买成功");
                                dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {

                        }
                    }, SixthAnniversaryDialogV2.class.getSimpleName(), NetpowerAnalysisCore.getInstance().payAnalysisHashMap());
                    break;
            }
        }
    }

    private void onTermsClick(View view) {
        openTerms();
    }
    private void openTerms(){
        if (activity == null || activity.isFinishing()){
            return;
        }
        // The terms address comes from the manifest meta-data; when it is empty, tapping the terms
        // does nothing.
        String url = AppInfoUtil.getMetaString("SUBSCRIPTION_INSTRUCTIONS");
        if (!TextUtils.isEmpty(url)) {
            WebActivity.toWeb(activity, url, "会员服务条款", "subscription_instructions.html");
        }
    }
    private void updateRemainingTime() {
        // Treats the coupon time as epoch milliseconds; the result is recomputed each time the
        // countdown starts.
        remainingMillis = CouponManager.getCouponTime() - System.currentTimeMillis();
    }
}
