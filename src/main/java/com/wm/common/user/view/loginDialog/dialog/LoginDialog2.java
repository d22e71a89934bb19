/*
 * Runs a login dialog that combines phone-number login (SMS code, password, and one-key login with
 * the local SIM number) with the login entries inherited from ThirdLoginDialog. create inflates
 * the layout, wraps it in an AlertDialog and calls initView, which builds LoginPresenter and
 * LastLoginPresenter and binds every view, so the chained setters must be called after create. The
 * current phone mode lives in two places that are always switched together, the static
 * AbstractLoginDialog.loginWayType and the field phoneLoginWay (0 code, 1 password, 2 one-key),
 * and changePhoneLoginLayout redraws the form from the static value. Each login or send-code
 * action here first requires the privacy tip to be selected; otherwise a notice pop is shown whose
 * onSure repeats the same action. Successful logins save the login way, may run
 * ChangeThirdAccountManager, notify mCallBack and dismiss the dialog, which also destroys the
 * presenter.
 */
package com.wm.common.user.view.loginDialog.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.account.ChangeThirdAccountManager;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.callback.TextWatcherImpl;
import com.wm.common.user.view.loginDialog.dialog.captcha.CaptchaDialog;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;
import com.wm.common.user.view.loginDialog.mvp.LoginInterface;
import com.wm.common.user.view.loginDialog.mvp.LoginPresenter;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 新登录弹窗，组合了手机号登录模块
 */
public class LoginDialog2 extends ThirdLoginDialog implements LoginInterface.ILoginView {

    private LinearLayout llInputPhoneNumber;//用于区分输入手机号登录还是上次登录的
    private View dividerPhoneNumber;// 手机号输入框下边的横线
    private TextView tvSendVerificationCode;//发送验证码
    private View secondValueDivider;//第二行输入框下边的横线
    private EditText etInputPhoneNumber;//输入手机号输入框
    private EditText etSecondValueInput;//输入验证码或密码输入框
    /**
     * Shows the masked earlier phone number on the confirm-this-number view; hidden when that
     * number is empty.
     */
    private TextView tvPrePhoneNumber;
    /**
     * Shows the masked local SIM number on the confirm-this-number view.
     */
    private TextView tvLocalPhoneNumber;
    private View localPhoneNumberDivider;
    private Button btnLogin;
    private LinearLayout llOneKeyLogin;
    /**
     * Created in initView and released by dismiss; most handlers dereference it, so they only work
     * after create.
     */
    private LoginPresenter loginPresenter;
    private TextView tvLoginTypeOne;
    private TextView tvLoginTypeTwo;
    private LinearLayout llOtherLoginWay;
    private TextView tvSecondValueInput;//密码还是验证码
    private TextView tvLoginByOneKey;
    private TextView tvLoginByPassword;
    private TextView tvLoginBySms;
    private ImageView ivLoginByOneKey;
    private LinearLayout llLoginByOther;
    private RelativeLayout rlOneKeyLogin; //一键登录主体布局
    private RelativeLayout btnOneKeyLogin; //一键登录按钮
    private LinearLayout llPasswordVerification;
    /**
     * Read only by the send-code branch; when true, a CaptchaDialog must report success before
     * sendVerificationCode is called.
     */
    private boolean isShowCaptcha;//是否展示滑块确认
    private LinearLayout llPhoneInput;
    /**
     * changePhoneLoginLayout always makes this visible and hides rootAccountLoginViewThirdFirst,
     * so any mode switch undoes the third-party-first arrangement.
     */
    private View rootAccountLoginView;//三方登录按钮前置布局中的账号登录
    private View rootAccountLoginViewThirdFirst; //三方登录按钮前置布局
    /**
     * phoneLogin() passes this value to the presenter, and onPhoneNumberLoginSuccess copies it
     * back into the static loginWayType before saving it as the last login way.
     */
    private int phoneLoginWay = 0;// 0验证码登录, 1密码登录, 2一键登录
    /**
     * Set by setThirdLoginFirst; onLastChangeLoginWay reads it to decide between showing the
     * third-party-first layout and resetting to code login.
     */
    private boolean isShowThirdLoginFirst;
    /**
     * Result of LastLoginPresenter.initLastLoginView; when true the account layout starts hidden
     * and setThirdLoginFirst leaves the layouts alone.
     */
    private boolean isShowLastLoginLayout;
    private LastLoginPresenter lastLoginPresenter;//上次登录的presenter

    /**
     * Single listener shared by every view wired in initPhoneNumberLoginView; it dispatches on the
     * view id, and the privacy retries call back into it with a view of the same id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.iv_clear_phone_number == viewId) {//清空手机号按钮
                // Emptying the field also triggers the text watcher, which hides this clear icon.
                etInputPhoneNumber.setText("");
            } else if (R.id.tv_send_verification_code == viewId) {//发送验证码按钮
                // 输入判定与提示
                if (TextUtils.isEmpty(etInputPhoneNumber.getText().toString())) {
                    // An empty number gets both a toast and the inline error line.
                    ToastUtil.show(mActivity.getString(R.string.wm_login_input_phone_number));
                    showErrMsg(R.string.wm_login_input_phone_number);
                } else if (etInputPhoneNumber.getText().toString().length() != 11) {
                    // Only the length is checked, so exactly 11 characters passes; for example a
                    // 10-digit "1380013800" lands here.
                    ToastUtil.show(mActivity.getString(R.string.wm_captcha_verify_input_true_phone));
                    showErrMsg(R.string.wm_captcha_verify_input_true_phone);
                } else if (!tvPrivateProtocolTips.isSelected()) {// 验证协议
                    // When the user confirms the notice, onSure re-enters this listener with the
                    // send-code view so every check above runs again.
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSure() {
                            onClick(tvSendVerificationCode);
                        }
                    });
                    showErrMsg(R.string.wm_privacy_tips_pop);
                } else if (isShowCaptcha) {
                    //先进行人机验证，通过后再发送验证码
                    new CaptchaDialog().create(mActivity, new UserManager.Callback() {
                        @Override
                        public void onCancel() {}

                        @Override
                        public void onError() {}

                        @Override
                        public void onSuccess() {
                            // The code is sent only from the captcha success callback; cancel and
                            // error do nothing, so no request goes out.
                            loginPresenter.sendVerificationCode(etInputPhoneNumber.getText().toString().trim());//发送验证码接口
                        }
                    }).show();
                } else {
                    loginPresenter.sendVerificationCode(etInputPhoneNumber.getText().toString().trim());//发送验证码接口
                }
            } else if (R.id.btn_login == viewId) {//登录按钮
                // Agreement is checked before any input validation, so an unagreed user sees the
                // privacy notice even with empty fields.
                if (!tvPrivateProtocolTips.isSelected()) {// 验证协议
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSure() {
                            // Retries the whole login branch through the same listener once the
                            // notice is confirmed.
                            onClick(btnLogin);
                        }
                    });
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                // 是否需要检测输入框
                if (isShowErrMsg) {
                    // Validation is keyed on the static loginWayType; mode 2 (one-key) has no
                    // input checks and goes straight to phoneLogin.
                    if (AbstractLoginDialog.loginWayType == 0) {// 验证码登录有特殊校验
                        // Requires an 11-character phone and a 6-character code, checked in that
                        // order so only the first failure is shown.
                        if (!isValidVerifyPhoneInput(mActivity, etInputPhoneNumber.getText().toString(), etSecondValueInput.getText().toString())) {//判断手机号和验证码输入是否正确
                            return;
                        }
                    } else if (AbstractLoginDialog.loginWayType == 1) {// 密码登录
                        if (!isValidPhone(mActivity, etInputPhoneNumber.getText().toString())) {//判断手机号输入是否正确
                            return;
                        }
                        // Passwords are only required to be non-empty here; the length cap comes
                        // from the input filter.
                        if (TextUtils.isEmpty(etSecondValueInput.getText().toString())) {
                            showErrMsg(R.string.wm_input_pwd_hint);
                            return;
                        }
                    }
                }
                // Closes the keyboard before the request so it does not cover any result shown by
                // the presenter.
                hideKeyboard(mActivity, etSecondValueInput);// 关闭键盘
                // Uses phoneLoginWay, which the mode switches keep equal to loginWayType.
                phoneLogin();
            } else if (R.id.tv_login_type_one == viewId) {
                // The tapped label's text decides the new mode in updateLoginType; in code mode
                // this label reads wm_login_password, so tapping it switches to password login.
                String loginTypeDes = tvLoginTypeOne.getText().toString().trim();
                updateLoginType(loginTypeDes);
            } else if (R.id.tv_login_by_password == viewId) {
                String loginTypeDes = tvLoginByPassword.getText().toString().trim();
                updateLoginType(loginTypeDes);
            } else if (R.id.tv_login_by_sms == viewId) {
                // This entry always means code login, so the resource string is used instead of
                // reading the view's text.
                String loginTypeDes = CommonConfig.getInstance().getContext().getString(R.string.wm_login_by_verify);
                updateLoginType(loginTypeDes);
            } else if (R.id.tv_login_type_two == viewId) {
                String loginTypeDes = tvLoginTypeTwo.getText().toString().trim();
                updateLoginType(loginTypeDes);
            } else if (R.id.iv_login_by_one_key == viewId || R.id.tv_login_by_one_key == viewId) {
                // Both the icon and the text share this branch; after the agreement check the mode
                // switch is left to the presenter.
                if (!tvPrivateProtocolTips.isSelected()) {// 验证协议
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSure() {
                            // The retry always uses the icon view, which reaches this same branch
                            // whichever of the two was tapped.
                            onClick(ivLoginByOneKey);
                        }
                    });
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                //切换到一键登录
                loginPresenter.changeToOneKeyLogin();
            } else if (R.id.iv_close == viewId) {
                // Reports cancellation before dismissing, and dismiss also destroys the presenter.
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
                dismiss(mActivity);
            }
        }
    };

    /**
     * 是否可以一键登录
     * @return
     */
    @Override
    public boolean isCanOneKeyLogin() {
        // Answer comes entirely from the presenter.
        return loginPresenter.isCanOneKeyLogin();
    }

    /**
     * 弹窗中相关UI展示更新方法, 按当前登录类型更新
     */
    private void changePhoneLoginLayout() {
        // Reads the static loginWayType, so callers must set the mode before redrawing.
        changePhoneLoginLayout(AbstractLoginDialog.loginWayType);
    }

    /**
     * 手机号登录
     */
    private void phoneLogin() {
        // Uses the dialog's own mode field rather than the static one.
        phoneLogin(phoneLoginWay);
    }

    /**
     * 根据登录类型切换界面UI
     * @param loginType 登录类型
     */
    protected void changePhoneLoginLayout(int loginType) {
        // Every mode redraw starts by restoring the account layout over the third-party-first
        // layout.
        rootAccountLoginView.setVisibility(View.VISIBLE);
        rootAccountLoginViewThirdFirst.setVisibility(View.GONE);
        // Code mode shows the send-code button, clears the second field and shows its input in
        // plain text.
        if (loginType == 0) {// 验证码登录
            llPasswordVerification.setVisibility(View.VISIBLE);
            rlOneKeyLogin.setVisibility(View.GONE);

            llInputPhoneNumber.setVisibility(View.VISIBLE);
            llPhoneInput.setVisibility(View.VISIBLE);
            tvSecondValueInput.setText(mActivity.getString(R.string.wm_login_verification_code));
            etSecondValueInput.setHint(mActivity.getString(R.string.wm_login_fill_verification_code));
            etSecondValueInput.setText("");
            etSecondValueInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//明文显示输入内容
            tvSendVerificationCode.setVisibility(View.VISIBLE);//验证码登录
            dividerPhoneNumber.setVisibility(View.VISIBLE);
            secondValueDivider.setVisibility(View.VISIBLE);
            llOneKeyLogin.setVisibility(View.GONE);
            // The two switch labels always name the two modes that are not current, which
            // updateLoginType relies on when a label is tapped.
            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_password));
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_one_key));
            btnLogin.setText(mActivity.getString(R.string.wm_login));
            // Replacing the text discards earlier spans, so initProtocolClickAndTextColor is
            // called again after each setText.
            tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                    R.string.wm_login_private_protocol_tips_contains_content_generation : R.string.wm_login_private_protocol_tips);
            loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
        } else if (loginType == 1) {// 密码登录
            llPasswordVerification.setVisibility(View.VISIBLE);
            rlOneKeyLogin.setVisibility(View.GONE);

            llInputPhoneNumber.setVisibility(View.VISIBLE);
            llPhoneInput.setVisibility(View.VISIBLE);
            dividerPhoneNumber.setVisibility(View.VISIBLE);
            secondValueDivider.setVisibility(View.VISIBLE);
            tvSendVerificationCode.setVisibility(View.GONE);//密码登录不需要发送验证码
            llOneKeyLogin.setVisibility(View.GONE);
            tvSecondValueInput.setText(mActivity.getString(R.string.wm_password));
            etSecondValueInput.setHint(mActivity.getString(R.string.wm_input_pwd_hint));
            etSecondValueInput.setText("");
            // Masks typed characters; updateLoginType also sets a password input type.
            etSecondValueInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//密文显示密码
            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_by_verify));
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_one_key));
            btnLogin.setText(mActivity.getString(R.string.wm_login));
            tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                    R.string.wm_login_private_protocol_tips_contains_content_generation : R.string.wm_login_private_protocol_tips);
            loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
        } else if (loginType == 2) {// 一键登录
            // One-key mode depends on the cached local SIM number from LocalPhoneInfoSP.
            String loginPhoneNumber = LocalPhoneInfoSP.getPhoneInfo().getLocalPhone();
            // With no cached number the one-key main layout replaces the phone form and the labels
            // offer code and password login.
            if (loginPhoneNumber == null || loginPhoneNumber.equals("")) {
                llPasswordVerification.setVisibility(View.GONE);
                rlOneKeyLogin.setVisibility(View.VISIBLE);
                tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_by_verify));
                tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));
                tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                        R.string.wm_login_private_protocol_tips_contains_content_generation : R.string.wm_login_private_protocol_tips);
                loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
            } else {
                // With a cached number the confirm-this-number view is shown through the failure
                // branch of getLocalSimTypeAndPhoneNumber; the empty prePhoneNumber hides the
                // earlier-number line.
                getLocalSimTypeAndPhoneNumber(false, LocalPhoneInfoSP.getPhoneInfo().getSimType(), "", LocalPhoneInfoSP.getPhoneInfo().getLocalPhone());//显示本机号确认界面
            }
        }
    }

    /**
     * 手机号登录
     * @param loginType
     * @return void
     */
    public void phoneLogin(int loginType) {
        // Only modes 0, 1 and 2 reach the presenter; any other value is only logged.
        if (loginType == 0
            || loginType == 1
            || loginType == 2) {
            String phoneNumber = etInputPhoneNumber.getText().toString().trim();
            String codeOrPassword = etSecondValueInput.getText().toString().trim();
            String oneKeyPhone = LocalPhoneInfoSP.getPhoneInfo().getLocalPhone();
            // One-key login sends the cached local number instead of the typed one, while the
            // second field is still read and passed along.
            loginPresenter.phoneNumberLogin(loginType == 2 ? oneKeyPhone : phoneNumber,
                    codeOrPassword, loginType);
            // Sends a login_start analytics event after the request is handed to the presenter,
            // whatever its outcome; the type maps 0 to phone_code, 1 to phone_password and 2 to
            // phone_last_way.
            JSONObject start_object = new JSONObject();
            String lastLoginWay = "";
            switch (loginType) {
                case 0:
                    lastLoginWay = "phone_code";
                    break;
                case 1:
                    lastLoginWay = "phone_password";
                    break;
                case 2:
                    lastLoginWay = "phone_last_way";
                    break;
            }
            // A JSON failure is only printed; the event is still sent.
            try {
                start_object.put("type",lastLoginWay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_start", start_object);
        } else {
            LogUtil.e("phone_login", "您的登录方式不是手机号登录");
        }
    }

    /**
     * 手机号打码规则,只适用于显示，不适用于真实登录
     * @param phoneNo
     */
    public static String changPhoneNumber(String phoneNo) {
        // Masks a number for display: for "13812345678" it keeps "138", turns the next four
        // characters into "****" and keeps "5678", giving "138****5678".
        StringBuffer sb = new StringBuffer();
        // Inputs of 10 characters or fewer give an empty string, characters after index 10 are
        // dropped, and a null input throws NullPointerException.
        if (phoneNo.length() > 10) {
            // Replacing the substring with "****" inside itself always yields exactly "****".
            sb.append(phoneNo.substring(0, 3)).append(phoneNo.substring(3, 7).replace(phoneNo.substring(3, 7), "****")).append(phoneNo.substring(7, 11));
        }
        return sb.toString();
    }

    /**
     * 输入手机号登录相关的初始化
     * @param loginDialog2View
     */
    private void initPhoneNumberLoginView(View loginDialog2View) {
        // A null view returns before any field is bound.
        if (loginDialog2View == null) {
            return;
        }
        ImageView iv_close = loginDialog2View.findViewById(R.id.iv_close);

        tvPrivateProtocolTips = loginDialog2View.findViewById(R.id.tv_private_protocol_tips);
        // The tip's selected state is the agreement flag read by every login action in this file.
        tvPrivateProtocolTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the presenter has set isInvalidate, this click only clears it and leaves
                // the selection unchanged; otherwise the notice popView is hidden and the
                // selection toggled.
                if (loginPresenter.isInvalidate) {
                    loginPresenter.isInvalidate = false;
                } else {
                    popView.setVisibility(View.GONE);
                    tvPrivateProtocolTips.setSelected(!tvPrivateProtocolTips.isSelected());
                }
            }
        });
        tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                R.string.wm_login_private_protocol_tips_contains_content_generation : R.string.wm_login_private_protocol_tips);
        // Must follow setText because replacing the text removes any styling applied earlier.
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);

        etInputPhoneNumber = loginDialog2View.findViewById(R.id.et_input_phone_number);
        ImageView iv_clear_phone_number = loginDialog2View.findViewById(R.id.iv_clear_phone_number);
        tvSendVerificationCode = loginDialog2View.findViewById(R.id.tv_send_verification_code);
        tvSecondValueInput = loginDialog2View.findViewById(R.id.tv_second_value_input);
        etSecondValueInput = loginDialog2View.findViewById(R.id.et_second_value_input);
        dividerPhoneNumber = loginDialog2View.findViewById(R.id.divider_phone_number);
        secondValueDivider = loginDialog2View.findViewById(R.id.second_value_divider);
        llInputPhoneNumber = loginDialog2View.findViewById(R.id.ll_input_phone_number);
        llPhoneInput = loginDialog2View.findViewById(R.id.ll_phone_input);
        // Binds the presenter's countdown to the send-code view before that view gets its click
        // listener.
        loginPresenter.initCountDownTime(tvSendVerificationCode);
        btnLogin = loginDialog2View.findViewById(R.id.btn_login);
        llOneKeyLogin = loginDialog2View.findViewById(R.id.ll_one_key_login);
        tvPrePhoneNumber = loginDialog2View.findViewById(R.id.tv_pre_phone_number);
        tvLocalPhoneNumber = loginDialog2View.findViewById(R.id.tv_local_phone_number);
        localPhoneNumberDivider = loginDialog2View.findViewById(R.id.local_phone_number_divider);
        tvLoginTypeOne = loginDialog2View.findViewById(R.id.tv_login_type_one);
        tvLoginTypeTwo = loginDialog2View.findViewById(R.id.tv_login_type_two);
        ivLoginByOneKey = loginDialog2View.findViewById(R.id.iv_login_by_one_key);
        tvLoginByOneKey = loginDialog2View.findViewById(R.id.tv_login_by_one_key);
        tvLoginByPassword = loginDialog2View.findViewById(R.id.tv_login_by_password);
        tvLoginBySms = loginDialog2View.findViewById(R.id.tv_login_by_sms);
        llLoginByOther = loginDialog2View.findViewById(R.id.ll_login_by_other);
        llOtherLoginWay = loginDialog2View.findViewById(R.id.ll_other_login_way);
        // Assigns the inherited error-text view.
        tvErrMsg = loginDialog2View.findViewById(R.id.tv_err_msg);

        rlOneKeyLogin = loginDialog2View.findViewById(R.id.rl_one_key_login);
        btnOneKeyLogin = loginDialog2View.findViewById(R.id.btn_login_one_key);
        llPasswordVerification = loginDialog2View.findViewById(R.id.rl_password_verification_login);

        // All of these share one listener and are told apart by id; the one-key button gets its
        // own listener below.
        iv_close.setOnClickListener(onClickListener);
        iv_clear_phone_number.setOnClickListener(onClickListener);
        tvSendVerificationCode.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);
        tvLoginTypeOne.setOnClickListener(onClickListener);
        tvLoginTypeTwo.setOnClickListener(onClickListener);
        ivLoginByOneKey.setOnClickListener(onClickListener);
        tvLoginByOneKey.setOnClickListener(onClickListener);
        tvLoginByPassword.setOnClickListener(onClickListener);
        tvLoginBySms.setOnClickListener(onClickListener);

        // Keeps the clear icon visible only while the phone field has text; isShown checks avoid
        // redundant visibility changes.
        etInputPhoneNumber.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable.toString().length() > 0) {
                    if (!iv_clear_phone_number.isShown()) {
                        iv_clear_phone_number.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_clear_phone_number.isShown()) {
                        iv_clear_phone_number.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Handles the one-key button separately from the shared listener.
        btnOneKeyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set to one-key before the agreement check, so it changes even when
                // the user has not yet agreed.
                AbstractLoginDialog.loginWayType = 2;
                phoneLoginWay = 2;
                if (!tvPrivateProtocolTips.isSelected()) {// 验证协议
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSure() {
                            // Retries through this same listener after the notice is confirmed.
                            onClick(btnOneKeyLogin);
                        }
                    });
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                //切换到一键登录
                loginPresenter.changeToOneKeyLogin();
            }
        });

        // Only when the new subject style is enabled are the two row backgrounds replaced and the
        // accent color chosen by subject type.
        if (CommonConfig.getInstance().isUseNewSubject()) {
            rlLoginByWx.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
            rlLoginByAli.setBackgroundResource(R.drawable.wm_bg_blue_28f_radius_8);

            // Types 1 to 4 each recolor the links, send-code text and both login buttons; any
            // other type keeps the layout defaults.
            switch (CommonConfig.getInstance().getSubjectType()) {
                case 2:
                    tvLoginBySms.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    tvLoginByPassword.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    tvLoginTypeOne.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    tvLoginTypeTwo.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    tvLoginByOneKey.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    tvSendVerificationCode.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    btnLogin.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                    btnOneKeyLogin.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                    break;
                case 3:
                    tvLoginBySms.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    tvLoginByPassword.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    tvLoginTypeOne.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    tvLoginTypeTwo.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    tvLoginByOneKey.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    tvSendVerificationCode.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    btnLogin.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                    btnOneKeyLogin.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                    break;
                case 1:
                    tvLoginBySms.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    tvLoginByPassword.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    tvLoginTypeOne.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    tvLoginTypeTwo.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    tvLoginByOneKey.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    tvSendVerificationCode.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    btnLogin.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                    btnOneKeyLogin.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                    break;
                case 4:
                    tvLoginBySms.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    tvLoginByPassword.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    tvLoginTypeOne.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    tvLoginTypeTwo.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    tvLoginByOneKey.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    tvSendVerificationCode.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    btnLogin.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                    btnOneKeyLogin.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                    // The yellow theme alone also sets the login button text to black.
                    btnLogin.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    break;
            }
        }
    }

    /**
     * 是否隐藏其他登录方式 布局
     * 当对应的登录图标都隐藏的时候，则将整个隐藏
     */
    private void isHideOtherLoginWay() {
        // Hides the other-login row when all five icons are GONE; an INVISIBLE icon still counts
        // as shown.
        if (ivWxLogin.getVisibility() == View.GONE
                && ivAliLogin.getVisibility() == View.GONE
                && ivLoginHuawei.getVisibility() == View.GONE
                && ivQQLogin.getVisibility() == View.GONE
                && ivWeiboLogin.getVisibility() == View.GONE) {
            llOtherLoginWay.setVisibility(View.GONE);
        } else {
            llOtherLoginWay.setVisibility(View.VISIBLE);
        }

        // The second row depends on the one-key icon and two other icons only.
        if (ivLoginByOneKey.getVisibility() == View.GONE
                && ivLoginByWeibo.getVisibility() == View.GONE
                && ivLoginByQQ.getVisibility() == View.GONE) {
            llLoginByOther.setVisibility(View.GONE);
        } else {
            llLoginByOther.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 校验验证码
     * @param activity
     * @param verification_code
     * @return
     */
    private boolean isValidCode(Activity activity, String verification_code) {
        // The code must be exactly 6 characters; digits are enforced only by the number input type
        // set for code mode.
        if (TextUtils.isEmpty(verification_code) || verification_code.length() != 6) {
            showErrMsg(R.string.wm_code);
            return false;
        }
        return true;
    }

    /**
     * 校验手机号
     * @param activity
     * @param phoneNumber
     * @return
     */
    private boolean isValidPhone(Activity activity, String phoneNumber) {
        // A number must be exactly 11 characters; content is not checked.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            showErrMsg(R.string.wm_phone);
            return false;
        }
        return true;
    }

    /**
     * 校验手机号和验证码的可输入性
     * @param activity
     * @param phoneNumber
     * @param verification_code
     * @return boolean
     */
    private boolean isValidVerifyPhoneInput(Activity activity, String phoneNumber, String verification_code) {
        // The phone is checked first, so when both inputs are wrong only the phone error is shown.
        boolean isValid = isValidPhone(activity, phoneNumber);
        if (!isValid) {
            return false;
        }
        isValid = isValidCode(activity, verification_code);
        if (!isValid) {
            return false;
        }
        return true;
    }

    /**
     * 设置用于输入验证码或者密码的edittext的类型和长度
     * @param inputType
     * @param maxLength
     */
    private void setEditTextInputTypeAndMaxLength(int inputType, int maxLength) {
        // setFilters replaces any earlier filters, so only this length limit applies afterwards.
        etSecondValueInput.setInputType(inputType);
        etSecondValueInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 更新登录类型
     * @param loginTypeDes
     */
    private void updateLoginType(String loginTypeDes) {
        // Compares the label text with string resources; text matching none leaves the mode
        // unchanged but the layout is still redrawn.
        if (mActivity.getString(R.string.wm_login_by_verify).equals(loginTypeDes)) {
            AbstractLoginDialog.loginWayType = 0;//验证码登录
            phoneLoginWay = 0;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);// 限定验证码输入格式
        } else if (mActivity.getString(R.string.wm_login_password).equals(loginTypeDes)) {
            AbstractLoginDialog.loginWayType = 1;//密码登录
            phoneLoginWay = 1;
            // Password input is masked and capped at 20 characters here.
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);//密码最长20个字符
        } else if (mActivity.getString(R.string.wm_login_one_key).equals(loginTypeDes)) {
            // One-key mode leaves the second field's input type and length as they were.
            AbstractLoginDialog.loginWayType = 2;//一键登录
            phoneLoginWay = 2;
        } else if (mActivity.getString(R.string.wm_login_dialog_change_login).equals(loginTypeDes)) {
            // The change-login label also leads back to code login with the 6-digit limit.
            AbstractLoginDialog.loginWayType = 0;
            phoneLoginWay = 0;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);// 限定验证码输入格式
        }
        changePhoneLoginLayout();
    }

    /**
     * 创建登录弹窗并初始化布局
     * @param activity
     * @return
     */
    public LoginDialog2 create(Activity activity, Map<String, AccountAdapter> providers, UserManager.Callback callback) {
        // get the layout
        View loginDialog2View = LayoutInflater.from(activity).inflate(getDialogLayout(), null);

        // The view is inflated without a parent and handed to the builder as the dialog content.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(loginDialog2View);
        // Stored in the inherited loginDialog field for later showing and dismissal.
        loginDialog = builder.create();

        // Outside taps and the back key do not close it, leaving the close icon and the success
        // paths.
        loginDialog.setCancelable(false);//点击弹窗外不消失
        if (loginDialog.getWindow() != null) {
            // Transparent window so only the layout's own background shows.
            loginDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }

        //it will invoke the below initView.
        initView(activity, loginDialog2View, providers, callback);

        // Returns this so the setters can be chained; they depend on the views bound in initView.
        return this;
    }

    @Override
    public void dismiss(Activity activity) {
        // The null check covers a dismiss before create; the presenter is released before the
        // superclass closes the dialog.
        if (loginPresenter != null) {
            loginPresenter.onDestroy();// 释放presenter
        }
        super.dismiss(activity);
    }

    @Override
    public int getDialogLayout() {
        // Layout inflated by create.
        return R.layout.wm_dialog_login2;
    }

    @Override
    public void getLocalSimTypeAndPhoneNumber(boolean isSuccess, String simType, String prePhoneNumber, String localPhone) {
        // The true branch finishes a one-key login; the false branch shows the confirm-this-number
        // view and is also reached from changePhoneLoginLayout.
        if (isSuccess) {//一键登录成功
            // Saves the current static mode as the last login way and stores the local number for
            // the last-login view.
            saveLoginType(AbstractLoginDialog.loginWayType);
            lastLoginPresenter.saveLoginPhoneNumber(localPhone);
            // When an account change is pending, mCallBack.onSuccess is only called from the
            // change callback; dismiss follows in both branches.
            if (ChangeThirdAccountManager.getInstance().isNeedChange()) {
                ChangeThirdAccountManager.getInstance().change(mActivity,
                    SPUtil.getString("wm_change_third_account_old_user_id"),
                        new ChangeThirdAccountManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if (mCallBack != null) {
                            mCallBack.onSuccess();
                        }
                    }
                });
            } else {
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
            dismiss(mActivity);
        } else {// 显示本机号确认界面
            // Returns when the phone views were never bound.
            if (llInputPhoneNumber == null) {
                return;
            }
            llPasswordVerification.setVisibility(View.VISIBLE);
            rlOneKeyLogin.setVisibility(View.GONE);

            llInputPhoneNumber.setVisibility(View.GONE);
            llPhoneInput.setVisibility(View.GONE);
            dividerPhoneNumber.setVisibility(View.GONE);
            // Hides the typed-number form and shows the one-key confirmation block in the phone
            // area.
            secondValueDivider.setVisibility(View.GONE);
            rootAccountLoginViewThirdFirst.setVisibility(View.GONE);
            rootAccountLoginView.setVisibility(View.VISIBLE);
            llOneKeyLogin.setVisibility(View.VISIBLE);
            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_by_verify));
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));
            // The login button now reads as login with this account.
            btnLogin.setText(mActivity.getString(R.string.wm_login_with_this_account));

            // These flags are true when the string is empty, and true hides the view; for example
            // prePhoneNumber "" hides the earlier-number line and its divider.
            boolean isShowPrePhoneNumber = TextUtils.isEmpty(prePhoneNumber);
            boolean isShowLocalPhoneNumber = TextUtils.isEmpty(localPhone);
            tvPrePhoneNumber.setVisibility(isShowPrePhoneNumber ? View.GONE : View.VISIBLE);
            localPhoneNumberDivider.setVisibility(isShowPrePhoneNumber ? View.GONE : View.VISIBLE);

            if (!isShowPrePhoneNumber) {
                tvPrePhoneNumber.setText(changPhoneNumber(prePhoneNumber));
            }
            // With an empty localPhone the view keeps whatever text it already had.
            if (!isShowLocalPhoneNumber) {
                tvLocalPhoneNumber.setText(changPhoneNumber(localPhone));
            }

            // The one-key protocol text is used unless content-generation wording is enabled.
            String protocol = CommonConfig.getInstance().isShowContentGeneration() ?
                    mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_contains_content_generation)
                    : mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_one_key);

            tvPrivateProtocolTips.setText(protocol);
            loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Activity activity, View view) {
        // Hides the keyboard for the given view's window only when the input method is active;
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化弹窗布局及手机号登录相关逻辑
     * @param activity
     * @param loginDialog2View
     * @param providers
     */
    @Override
    protected void initView(Activity activity, View loginDialog2View, Map<String, AccountAdapter> providers,
            UserManager.Callback callback) {
        // The superclass runs first so inherited views exist before the phone views are bound.
        super.initView(activity, loginDialog2View, providers, callback);

        // Both presenters are created before initPhoneNumberLoginView, which calls loginPresenter.
        loginPresenter = new LoginPresenter(activity, this);
        lastLoginPresenter = new LastLoginPresenter(activity, this);
        // 根据开关可能需要前置的账号登录布局
        rootAccountLoginView = loginDialog2View.findViewById(R.id.account_login);
        rootAccountLoginViewThirdFirst = loginDialog2View.findViewById(R.id.account_login_third_first);
        //-----------手机号登录相关能力----------------------
        initPhoneNumberLoginView(loginDialog2View);
        // The last-login layout is set up after the phone views, and its result decides whether
        // the account layout starts hidden.
        isShowLastLoginLayout = lastLoginPresenter.initLastLoginView(loginDialog2View);
        rootAccountLoginView.setVisibility(isShowLastLoginLayout ? View.GONE : View.VISIBLE);
    }

    /**
     * 以上次登录方式发起登录
     * @param lastLoginWay
     */
    @Override
    public void loginTheSameWithLast(int lastLoginWay, String phoneNumber) {
        // Ways 3 to 7 are treated as third-party logins; every other value takes the phone path.
        if (lastLoginWay != 6
                && lastLoginWay != 3
                && lastLoginWay != 5
                && lastLoginWay != 4
                && lastLoginWay != 7) {// 手机号相关登录方式
            if (!tvPrivateProtocolTips.isSelected()) {// 验证协议
                showNoticePop(new PrivacyManager.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSure() {
                        // After confirmation the same call repeats with the same arguments.
                        loginTheSameWithLast(lastLoginWay, phoneNumber);
                    }
                });
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            JSONObject start_object = new JSONObject();
            // The analytics type is always phone_last_way on this path.
            String lastLoginWayStr = "phone_last_way";
            try {
                start_object.put("type", lastLoginWayStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_start", start_object);
            // The presenter receives the stored number; its callbacks forward cancel and error to
            // mCallBack unchanged.
            loginPresenter.verificationCodeAndOneKeyLogin(phoneNumber, new UserManager.Callback() {
                @Override
                public void onCancel() {
                    if (mCallBack != null) {
                        mCallBack.onCancel();
                    }
                }

                @Override
                public void onError() {
                    if (mCallBack != null) {
                        mCallBack.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    // Saves the static loginWayType; unlike the one-key success path, this one
                    // does not store the phone number.
                    saveLoginType(AbstractLoginDialog.loginWayType);
                    if (ChangeThirdAccountManager.getInstance().isNeedChange()) {
                        ChangeThirdAccountManager.getInstance().change(mActivity,
                            SPUtil.getString("wm_change_third_account_old_user_id"),
                                new ChangeThirdAccountManager.Callback() {
                            @Override
                            public void onSuccess() {
                                if (mCallBack != null) {
                                    mCallBack.onSuccess();
                                }
                            }
                        });
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onSuccess();
                        }
                    }
                    // Dismisses after the success handling whether or not an account change was
                    // started.
                    dismiss(mActivity);
                }
            });
        } else {// 第三方快捷登录方式
            if (!tvPrivateProtocolTips.isSelected()) {// 验证协议
                showNoticePop(new PrivacyManager.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSure() {
                        loginTheSameWithLast(lastLoginWay, phoneNumber);
                    }
                });
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            // Passes the last login way as both arguments to the inherited thirdLogin.
            thirdLogin(lastLoginWay, lastLoginWay);
        }
    }

    /**
     * 切换至一键登录
     */
    @Override
    public void onChangeToOneKeyLoginWay() {
        // Sets both mode holders to one-key, then redraws.
        AbstractLoginDialog.loginWayType = 2;
        phoneLoginWay = 2;
        changePhoneLoginLayout();
    }

    @Override
    public void onChangeToVerifyCodeLoginWay() {
        // Sets the static mode first and copies it into phoneLoginWay, then redraws.
        AbstractLoginDialog.loginWayType = 0;// 验证码登录
        phoneLoginWay = AbstractLoginDialog.loginWayType;
        changePhoneLoginLayout();
    }

    @Override
    public void onLastChangeLoginWay() {
        // Restores the standard protocol text before deciding what to show.
        tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                R.string.wm_login_private_protocol_tips_contains_content_generation : R.string.wm_login_private_protocol_tips);
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
        // With third-party-first set, only that layout is shown and the mode stays as it was;
        // otherwise the dialog resets to code login with the 6-digit limit.
        if (isShowThirdLoginFirst) {
            rootAccountLoginViewThirdFirst.setVisibility(View.VISIBLE);
        } else {
            AbstractLoginDialog.loginWayType = 0;
            phoneLoginWay = 0;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);
            changePhoneLoginLayout();
        }
    }

    @Override
    public void onLastOneKeyLoginWay() {
        // Switches the protocol text to the one-key wording unless content-generation wording is
        // enabled.
        String protocol = CommonConfig.getInstance().isShowContentGeneration() ?
                mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_contains_content_generation)
                : mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_one_key);
        tvPrivateProtocolTips.setText(protocol);
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
    }

    @Override
    public void onLastPasswordLoginWay() {
        // Password mode from the last-login view caps input at 16 characters, unlike the 20 used
        // by updateLoginType.
        AbstractLoginDialog.loginWayType = 1;
        phoneLoginWay = 1;
        setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 16);
        changePhoneLoginLayout();
    }

    /**
     * 手机号登录成功
     * @param oneKeyLoginPhoneNumber
     */
    @Override
    public void onPhoneNumberLoginSuccess(String oneKeyLoginPhoneNumber) {
        // The assignment inside the argument copies phoneLoginWay into the static mode and saves
        // that same value.
        saveLoginType(AbstractLoginDialog.loginWayType = phoneLoginWay);
        // Stores the number reported by the presenter for the last-login view.
        lastLoginPresenter.saveLoginPhoneNumber(oneKeyLoginPhoneNumber);
        if (ChangeThirdAccountManager.getInstance().isNeedChange()) {
            ChangeThirdAccountManager.getInstance().change(mActivity,
                SPUtil.getString("wm_change_third_account_old_user_id"),
                    new ChangeThirdAccountManager.Callback() {
                @Override
                public void onSuccess() {
                    if (mCallBack != null) {
                        mCallBack.onSuccess();
                    }
                }
            });
        } else {
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        }
        // Dismisses whether or not an account change was started.
        dismiss(mActivity);
    }

    @Override
    public void onSendVerificationCodeSuccess() {
    }

    /**
     * 保存本次登录方式
     * @param loginWay
     */
    @Override
    protected void saveLoginType(int loginWay) {
        // Persists the way through LastLoginPresenter.
        lastLoginPresenter.saveLastLoginWay(loginWay);
    }

    /**
     * 是否显示支付宝登录
     * @param isShow
     * @return LoginDialog
     */
    public LoginDialog2 setAlipayVisible(boolean isShow) {
        // Hides or shows both the icon and its row, then recomputes which container rows stay
        // visible.
        ivAliLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlLoginByAli.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isHideOtherLoginWay();
        return this;
    }

    /**
     * 是否每次登录都需要显示用户协议弹窗<p>
     * 这会影响到隐私协议框是否默认勾选
     * @param isAlways
     * @return LoginDialog
     */
    public LoginDialog2 setAlwaysNeedAgreePrivacyPolicy(boolean isAlways) {
        // When agreement is not always required, the tip is preselected only if LastLoginPresenter
        // has a last login way and either the stored wm_last_login_way is not -1 or
        // UserInfoManager reports 0; with isAlways true the selection is left as it is.
        if (!isAlways) {
            // 有上次登录记录时默认勾选隐私协议
            boolean isUsed = (LastLoginPresenter.getLastLoginway() != -1)
                    && (SPUtil.getInt("wm_last_login_way", -1)
                            != -1 || UserInfoManager.getLastLoginWay() == 0);
            tvPrivateProtocolTips.setSelected(isUsed);
        }
        return this;
    }

    /**
     * 是否展示滑块验证
     * @param isShowCaptcha
     * @return LoginDialog2
     */
    public LoginDialog2 setCaptchaVisible(boolean isShowCaptcha) {
        // Takes effect on the next send-code tap.
        this.isShowCaptcha = isShowCaptcha;
        return this;
    }

    /**
     * 是否显示错误文案
     * @param isShowErrMsg
     * @return LoginDialog2
     */
    public LoginDialog2 setErrMsgVisible(boolean isShowErrMsg) {
        // Sets the inherited flag that turns input validation on or off for the login button.
        this.isShowErrMsg = isShowErrMsg;
        return this;
    }

    /**
     * 是否显示华为登录 方式
     * @param isShow
     * @return LoginDialog2
     */
    public LoginDialog2 setHuaweiVisible(boolean isShow) {
        // Same pattern as the other visibility setters: icon, row, then container recompute.
        ivLoginHuawei.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlLoginByHW.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isHideOtherLoginWay();
        return this;
    }

    /**
     * 设置是否显示一键登录
     * @param isVisible       是否显示
     * @return LoginDialog
     */
    public LoginDialog2 setOneKeyLoginVisible(boolean isVisible) {
        // When the presenter allows one-key login the argument decides visibility, and true also
        // switches both mode holders to one-key.
        if (loginPresenter.isCanOneKeyLogin()) {
            tvLoginTypeTwo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            tvLoginByOneKey.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            rlOneKeyLogin.setVisibility(isVisible ? View.VISIBLE : View.GONE);//一键登录主体布局
            llPasswordVerification.setVisibility(isVisible ? View.GONE : View.VISIBLE);//密码验证登录布局
            if (isVisible) {
                tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_by_verify));
                tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));
                AbstractLoginDialog.loginWayType = 2;//一键登录
                phoneLoginWay = 2;
            }
            isHideOtherLoginWay();
            if (lastLoginPresenter != null) {
                lastLoginPresenter.setOneKeyLoginVisible(isVisible);
            }
        } else {
            // When one-key login is not possible every one-key entry is hidden whatever the
            // argument, yet the argument is still passed to lastLoginPresenter.
            rlOneKeyLogin.setVisibility(View.GONE);//一键登录主体布局
            llPasswordVerification.setVisibility(View.VISIBLE);//密码验证登录布局
            tvLoginTypeTwo.setVisibility(View.GONE);
            ivLoginByOneKey.setVisibility(View.GONE);
            tvLoginByOneKey.setVisibility(View.GONE);
            isHideOtherLoginWay();
            if (lastLoginPresenter != null) {
                lastLoginPresenter.setOneKeyLoginVisible(isVisible);
            }
        }
        return this;
    }

    /**
     * 设置是否显示密码登录
     * @param visible       是否显示
     * @return LoginDialog
     */
    public LoginDialog2 setPasswordLoginVisible(boolean visible) {
        // Hides both password entries; the mode itself is not changed.
        tvLoginTypeOne.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvLoginByPassword.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 是否显示QQ登录 方式
     * @param isShow
     * @return LoginDialog2
     */
    public LoginDialog2 setQQVisible(boolean isShow) {
        // Toggles both QQ-named views, then recomputes the containers.
        ivQQLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivLoginByQQ.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isHideOtherLoginWay();
        return this;
    }

    /**
     * 第三方登录按钮位置前置（显示上次登录方式时不生效）<p>
     * 默认手机号登录位于前
     * @param show
     * @return LoginDialog2
     */
    public LoginDialog2 setThirdLoginFirst(boolean show) {
        // The flag is always stored for onLastChangeLoginWay, but the layouts swap only when no
        // last-login layout is shown, and passing false does not swap them back.
        isShowThirdLoginFirst = show;
        if (isShowThirdLoginFirst && !isShowLastLoginLayout) {
            rootAccountLoginView.setVisibility(View.GONE);
            rootAccountLoginViewThirdFirst.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 是否显示新浪 方式
     * @param isShow
     * @return LoginDialog2
     */
    public LoginDialog2 setWeiboVisible(boolean isShow) {
        // Toggles both Weibo-named views, then recomputes the containers.
        ivWeiboLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivLoginByWeibo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isHideOtherLoginWay();
        return this;
    }

    /**
     * 是否显示微信登录 方式
     * @param isShow
     * @return LoginDialog2
     */
    public LoginDialog2 setWeixinVisible(boolean isShow) {
        // Toggles the icon and its row, then recomputes the containers.
        ivWxLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlLoginByWx.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isHideOtherLoginWay();
        return this;
    }

}
