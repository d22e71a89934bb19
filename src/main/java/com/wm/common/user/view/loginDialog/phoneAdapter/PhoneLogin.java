/*
 * Contract of the phone login module, used here by BindPhonePresenter. It covers SMS codes, code
 * login, one-key login and verification, local-number lookup and binding, each reporting through a
 * callback.
 */
package com.wm.common.user.view.loginDialog.phoneAdapter;

import android.app.Activity;

import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;

import java.util.Map;

/** 手机号登录模块的接口. */
public interface PhoneLogin {

    /**
     * Receives the outcome of getSimTypeAndLocalPhoneNumber. BindPhonePresenter forwards the
     * success form with isSuccess true, and the error form with its code and message.
     */
    interface Callback {
        void onGetSimTypeAndPhoneNumber(String simType, String prePhoneNumber, String phoneNumber);

        void onGetSimTypeAndPhoneNumberError(int code, String msg);
    }

    void bindPhoneNumber(Activity activity, Map<String, Object> data, UserManager.Callback callback);

    boolean checkOneKeyLoginIsEnableNoToast(Activity activity);

    void getCode(Activity activity, String phone, AuthAdapter.Callback callback, int smsType);

    void getSimTypeAndLocalPhoneNumber(Activity activity, Callback callback, int smsType);

    void login(Activity activity, String phone, String code, UserManager.Callback callback, int loginType);

    void oneKeyLogin(Activity activity, String phone, UserManager.Callback callback);

    void oneKeyVerify(Activity activity, String phone, UserManager.Callback callback);

    void verificationCodeAndOneKeyLogin(Activity activity, String phone, String code, UserManager.Callback callback);

    void verifyPhoneAndSecurityCode(Activity activity, String phone, String securityCode, UserManager.Callback callback);
}
