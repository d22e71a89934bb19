/*
 * Drives the bind-phone view through the PhoneLogin taken from UserManager at construction. It
 * sends SMS codes, verifies a code before binding, binds the local number directly, and looks up
 * the SIM type and local number. Every bind goes through bind, which posts the number under
 * "mobile" and reports success to the view with that number. Only success paths and the lookup
 * failure reach the view; other errors and cancels do not.
 */
package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.widget.TextView;

import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.view.GetCodeCountDown2;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号：本机号一键绑定，或其他号码收短信验证码后绑定到当前登录的账号.
 */
public class BindPhonePresenter {

    private final Activity mActivity;
    private final BindInterface.IBindView iBindView;
    private final PhoneLogin phoneLogin;
    private final LoginPresenter loginPresenter;
    private GetCodeCountDown2 getCodeCountDown;

    public BindPhonePresenter(Activity activity, BindInterface.IBindView bindView) {
        mActivity = activity;
        iBindView = bindView;
        phoneLogin = UserManager.getInstance().getPhoneLogin();
        // This LoginPresenter, built with a null second argument, is used here only to style the
        // protocol text.
        loginPresenter = new LoginPresenter(activity, null);
    }

    public void initCountDownTime(TextView view) {
        // Created once with a 60000 ms (60 s) span. Later calls with another view keep the first
        // countdown.
        if (getCodeCountDown == null) {
            getCodeCountDown = new GetCodeCountDown2(mActivity, 60000, view);
        }
    }

    public void initTermOfServiceClickAndTextColor(TextView tvProtocol) {
        loginPresenter.initTermOfServiceClickAndTextColor(tvProtocol);
    }

    public void sendVerificationCode(String phoneNumber) {
        phoneLogin.getCode(mActivity, phoneNumber, new AuthAdapter.Callback() {
            @Override
            public void onSuccess() {
                // The countdown starts only after a successful send, and only if initCountDownTime
                // was called earlier.
                if (getCodeCountDown != null) {
                    getCodeCountDown.start();
                }
                iBindView.onSendVerificationCodeSuccess();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancel() {
            }
        }, 1);
    }

    public void verifyPhoneAndSecurityCode(final String phoneNumber, String securityCode) {
        phoneLogin.verifyPhoneAndSecurityCode(mActivity, phoneNumber, securityCode, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                // Binding happens only after the code has been verified.
                bind(phoneNumber);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void oneKeyBind(String localPhoneNumber) {
        // Binds without any code verification.
        bind(localPhoneNumber);
    }

    public void changeToOneKeyLogin() {
        phoneLogin.getSimTypeAndLocalPhoneNumber(mActivity, new PhoneLogin.Callback() {
            @Override
            public void onGetSimTypeAndPhoneNumber(String simType, String prePhoneNumber, String phoneNumber) {
                // isSuccess is always true on this path; failures go to the separate failure
                // method.
                iBindView.getLocalSimTypeAndPhoneNumber(true, simType, prePhoneNumber, phoneNumber);
            }

            @Override
            public void onGetSimTypeAndPhoneNumberError(int code, String msg) {
                iBindView.getLocalSimTypeAndPhoneNumberFailure(code, msg);
            }
        }, 0);
    }

    private void bind(final String phoneNumber) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phoneNumber);
        phoneLogin.bindPhoneNumber(mActivity, data, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                iBindView.onPhoneNumberBindSuccess(phoneNumber);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
