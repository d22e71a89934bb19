/*
 * Runs a modal dialog that asks the user to bind a phone number, moving among three panels: a
 * think-again prompt, one-key binding of the device's own number, and manual entry with a
 * verification code. The class is the view for BindPhonePresenter. Clicks call presenter methods,
 * and the presenter's callbacks switch panels, show the dialog or close it. stepIndex is shared by
 * show, selectStep and those callbacks. create must run before show, selectStep or hideCloseBtn,
 * because it builds the views and the presenter they use. The result reaches the caller through
 * the UserManager.Callback passed to create.
 */
package com.wm.common.user.view.loginDialog.dialog.bindPhone;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.loginDialog.callback.TextWatcherImpl;
import com.wm.common.user.view.loginDialog.dialog.captcha.CaptchaDialog;
import com.wm.common.user.view.loginDialog.mvp.BindInterface;
import com.wm.common.user.view.loginDialog.mvp.BindPhonePresenter;
import com.wm.common.util.ToastUtil;

public final class BindPhoneDialog implements View.OnClickListener, BindInterface.IBindView {
    private AlertDialog bindPhoneDialog;
    private BindPhonePresenter bindPhonePresenter;
    private TextView tvBindPrePhoneNumber;
    private View localBindPhoneNumberDivider;
    private TextView tvBindLocalPhoneNumber, tvThirdProtocol;
    private LinearLayout llBindPhoneNumber, llThinkAgain, llBindLocalPhone, llBindOtherPhone;
    private View ivClose;
    private Button btnBindLocalPhone;
    private TextView tvSendVerificationCode;
    private TextView tvChangeAccount;
    private EditText etInputPhoneNumber, etInputVerificationCode;
    private Activity mActivity;
    private boolean isShowCaptcha;
    private UserManager.Callback mCallBack;

    /**
     * Panel selector read by selectLayoutToShow: 0 is the think-again panel, 1 is local-number
     * binding and 2 is other-phone entry. Any other value hides all three panels.
     */
    private int stepIndex = 0;

    /**
     * Builds and wires the dialog but does not show it, and returns this so hideCloseBtn, setStep
     * and setCaptchaVisible can be chained before show.
     */
    public final BindPhoneDialog create(final Activity activity, UserManager.Callback callback) {
        mActivity = activity;
        mCallBack = callback;
        bindPhonePresenter = new BindPhonePresenter(activity, this);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_bind_phone, null);
        //dialog
        bindPhoneDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        // With back press and outside taps disabled, the close icon and the think-again button are
        // the only ways out, and both report onCancel.
        bindPhoneDialog.setCancelable(false);
        if (bindPhoneDialog.getWindow() != null) {
            bindPhoneDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        //关闭
        ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        //继续登录
        thinkAgain(dialogView);
        //一键绑定本机号码
        bindLocalPhone(dialogView);
        //换个账号登录
        changeAccount(dialogView);
        return this;
    }

    /**
     * Resetting stepIndex to 0 means a later show leaves the panels unswitched unless setStep is
     * called again.
     */
    public final void dismiss() {
        stepIndex = 0;
        if (bindPhoneDialog != null) bindPhoneDialog.dismiss();
    }

    /**
     * Looks up the step-1 panel views. Subject types 1 to 4 recolour the bind button and the
     * change-account link, and any other value keeps the layout's styling.
     */
    private void bindLocalPhone(View dialogView) {
        llBindLocalPhone = dialogView.findViewById(R.id.ll_bind_local_phone);
        llBindPhoneNumber = dialogView.findViewById(R.id.ll_bind_phone_number);
        tvBindPrePhoneNumber = dialogView.findViewById(R.id.tv_bind_pre_phone_number);
        localBindPhoneNumberDivider = dialogView.findViewById(R.id.local_bind_phone_number_divider);
        tvBindLocalPhoneNumber = dialogView.findViewById(R.id.tv_bind_local_phone_number);
        btnBindLocalPhone = dialogView.findViewById(R.id.btn_bind_local_phone);
        tvChangeAccount = dialogView.findViewById(R.id.tv_change_account);
        tvThirdProtocol = dialogView.findViewById(R.id.tv_third_protocol);
        //setOnClickListener
        btnBindLocalPhone.setOnClickListener(this);
        tvChangeAccount.setOnClickListener(this);
        //用户体系样式
        switch (CommonConfig.getInstance().getSubjectType()) {
            case 1:
                btnBindLocalPhone.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                break;
            case 2:
                btnBindLocalPhone.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                break;
            case 3:
                btnBindLocalPhone.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                break;
            case 4:
                btnBindLocalPhone.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                // Only the yellow theme also switches the button text to black. It reads the
                // colour through CommonConfig's context rather than the activity.
                btnBindLocalPhone.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the step-2 panel views and applies the same subject-type colours to the send-code
     * and bind buttons.
     */
    private void changeAccount(View dialogView) {
        llBindOtherPhone = dialogView.findViewById(R.id.ll_bind_other_phone);
        etInputPhoneNumber = dialogView.findViewById(R.id.et_input_phone_number);
        ImageView ivClearPhoneNumber = dialogView.findViewById(R.id.iv_clear_phone_number);
        tvSendVerificationCode = dialogView.findViewById(R.id.tv_send_verification_code);
        etInputVerificationCode = dialogView.findViewById(R.id.et_input_verification_code);
        Button btnBind = dialogView.findViewById(R.id.btn_other_phone_bind);
        //setOnClickListener
        ivClearPhoneNumber.setOnClickListener(this);
        tvSendVerificationCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        // The clear icon is visible only while the phone field holds text. The isShown checks skip
        // setting a visibility the view already seems to have.
        etInputPhoneNumber.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().length() > 0) {
                    if (!ivClearPhoneNumber.isShown()) ivClearPhoneNumber.setVisibility(View.VISIBLE);
                } else {
                    if (ivClearPhoneNumber.isShown()) ivClearPhoneNumber.setVisibility(View.GONE);
                }
            }
        });
        //用户体系样式
        switch (CommonConfig.getInstance().getSubjectType()) {
            case 1:
                tvSendVerificationCode.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                btnBind.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                break;
            case 2:
                tvSendVerificationCode.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                btnBind.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                break;
            case 3:
                tvSendVerificationCode.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                btnBind.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                break;
            case 4:
                tvSendVerificationCode.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                btnBind.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                btnBind.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * Trims surrounding whitespace from the phone number and code before they go to the presenter.
     */
    private String getTextViewContent(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * For steps 0 to 2 exactly one panel ends up visible.
     */
    private void selectLayoutToShow(int stepIndex) {
        llThinkAgain.setVisibility(stepIndex == 0 ? View.VISIBLE : View.GONE);
        llBindLocalPhone.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        llBindOtherPhone.setVisibility(stepIndex == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Both step-0 buttons are handled in onClick: think-again cancels, and bind jumps to manual
     * entry.
     */
    private void thinkAgain(View dialogView) {
        llThinkAgain = dialogView.findViewById(R.id.ll_think_again);
        TextView tvThinkAgain = dialogView.findViewById(R.id.tv_think_again);
        TextView tvBind = dialogView.findViewById(R.id.tv_bind);
        //setOnClickListener
        tvThinkAgain.setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each id maps to one action.
        final int viewId = v.getId();
        //关闭弹框
        if (viewId == R.id.iv_close) {
            // The callback is notified before dismiss, so the caller learns of the cancel while
            // the dialog is still open.
            if (mCallBack != null) mCallBack.onCancel();
            dismiss();
        } else if (viewId == R.id.iv_clear_phone_number) {
            etInputPhoneNumber.setText("");
        } else if (viewId == R.id.tv_think_again) {
            if (mCallBack != null) mCallBack.onCancel();
            dismiss();
        } else if (viewId == R.id.tv_bind) {
            // The bind button on the think-again panel goes straight to manual entry, not to
            // one-key binding.
            stepIndex = 2;
            selectLayoutToShow(2);
        } else if (viewId == R.id.tv_change_account) {
            stepIndex = 2;
            selectLayoutToShow(2);
        } else if (viewId == R.id.tv_send_verification_code) {
            // Checks the raw field text: empty text shows one toast and a length other than 11
            // shows another. For example, a 10-digit number is rejected before any request. The
            // length check uses untrimmed text, while the value sent is trimmed.
            if (TextUtils.isEmpty(etInputPhoneNumber.getText().toString())) {
                ToastUtil.show(mActivity.getString(R.string.wm_login_input_phone_number));
            } else if (etInputPhoneNumber.getText().toString().length() != 11) {
                ToastUtil.show(mActivity.getString(R.string.wm_captcha_verify_input_true_phone));
            } else {
                // When captcha is enabled, the countdown and the send start only after
                // CaptchaDialog reports success. Cancel or error leaves the send button untouched.
                if (isShowCaptcha) {
                    new CaptchaDialog().create(mActivity, new UserManager.Callback() {
                        @Override
                        public void onSuccess() {
                            // The presenter drives the countdown on the send-code view, and it is
                            // started before the code request goes out.
                            bindPhonePresenter.initCountDownTime(tvSendVerificationCode);
                            bindPhonePresenter.sendVerificationCode(getTextViewContent(etInputPhoneNumber));
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {

                        }
                    }).show();
                } else {
                    bindPhonePresenter.initCountDownTime(tvSendVerificationCode);
                    bindPhonePresenter.sendVerificationCode(getTextViewContent(etInputPhoneNumber));
                }
            }
        } else if (viewId == R.id.btn_bind_local_phone) {
            // Binds the number currently shown on the local panel. That text is set by
            // getLocalSimTypeAndPhoneNumber only when it is non-empty.
            bindPhonePresenter.oneKeyBind(getTextViewContent(tvBindLocalPhoneNumber));
        } else if (viewId == R.id.btn_other_phone_bind) {
            // The presenter checks the number and code. Success comes back through
            // onPhoneNumberBindSuccess.
            bindPhonePresenter.verifyPhoneAndSecurityCode(getTextViewContent(etInputPhoneNumber), getTextViewContent(etInputVerificationCode));
        }
    }

    /**
     * Needs create first, since ivClose is assigned there.
     */
    public final BindPhoneDialog hideCloseBtn() {
        ivClose.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onSendVerificationCodeSuccess() {

    }

    @Override
    public void onPhoneNumberBindSuccess(String phoneNumber) {
        // Reports success before closing. The dismiss also resets stepIndex to 0.
        if (mCallBack != null) mCallBack.onSuccess();
        dismiss();
    }

    @Override
    public void getLocalSimTypeAndPhoneNumber(boolean status, String simTypeName, String prePhoneNumber, String localPhoneNumber) {
        // One-key step: show() never opens the dialog itself for step 1, so the dialog appears
        // here, once the presenter has the SIM details.
        if (bindPhoneDialog != null && !bindPhoneDialog.isShowing()) bindPhoneDialog.show();
        stepIndex = 1;
        selectLayoutToShow(stepIndex);
        String oneKeyLoginTips = String.format(mActivity.getResources().getString(R.string.wm_login_third_sdk_tips), simTypeName);
        // The tip is formatted with the SIM type name and kept hidden. The presenter then sets up
        // the terms-of-service clicks and colours on the same view.
        tvThirdProtocol.setVisibility(View.GONE);
        tvThirdProtocol.setText(oneKeyLoginTips);
        boolean prePhoneNumberEmpty = TextUtils.isEmpty(prePhoneNumber);
        boolean localPhoneNumberEmpty = TextUtils.isEmpty(localPhoneNumber);
        // The prefix number and its divider appear only when prePhoneNumber is non-empty. An empty
        // local number leaves the previous text in place.
        tvBindPrePhoneNumber.setVisibility(prePhoneNumberEmpty ? View.GONE : View.VISIBLE);
        localBindPhoneNumberDivider.setVisibility(prePhoneNumberEmpty ? View.GONE : View.VISIBLE);
        if (!prePhoneNumberEmpty) tvBindPrePhoneNumber.setText(prePhoneNumber);
        if (!localPhoneNumberEmpty) tvBindLocalPhoneNumber.setText(localPhoneNumber);
        bindPhonePresenter.initTermOfServiceClickAndTextColor(tvThirdProtocol);
    }

    @Override
    public void getLocalSimTypeAndPhoneNumberFailure(int code, String msg) {
        // If the number lookup fails, the dialog falls back to manual entry and makes sure it is
        // showing. The code and message are not used.
        stepIndex = 2;
        selectLayoutToShow(stepIndex);
        if (bindPhoneDialog != null && !bindPhoneDialog.isShowing()) bindPhoneDialog.show();
    }

    /**
     * Step 1 shows the local panel and asks the presenter to fetch the device number. It does not
     * set this.stepIndex, which the callbacks later set to 1, or to 2 on failure. Values other
     * than 1 and 2 do nothing.
     */
    public final void selectStep(int stepIndex) {
        if (stepIndex == 1) {
            selectLayoutToShow(stepIndex);
            bindPhonePresenter.changeToOneKeyLogin();
        } else if (stepIndex == 2) {
            this.stepIndex = stepIndex;
            selectLayoutToShow(stepIndex);
        }
    }

    /**
     * Only stores the step. It takes effect on the next show.
     */
    public final BindPhoneDialog setStep(int stepIndex) {
        this.stepIndex = stepIndex;
        return this;
    }

    /**
     * Read in onClick: when true, a captcha must be passed before a code is sent.
     */
    public final BindPhoneDialog setCaptchaVisible(boolean showCaptcha) {
        this.isShowCaptcha = showCaptcha;
        return this;
    }

    public final void show() {
        // Steps 1 and 2 switch panels first. With 0, the panels are left as they are.
        if (stepIndex > 0 && stepIndex <= 2) selectStep(stepIndex);
        // Step 1 is skipped here so the dialog waits for the presenter's lookup callback. If that
        // callback has already set stepIndex to 2, the dialog opens now unless it is already
        // showing.
        if (bindPhoneDialog != null && !bindPhoneDialog.isShowing() && stepIndex != 1)
            bindPhoneDialog.show();
    }
}
