/*
 * Declares the contracts of the login dialog: ILoginPresenter sends verification codes and
 * performs phone login, ILoginView receives the callbacks that presenters trigger, and
 * ILastLoginPresenter stores and shows the last login way and phone number.
 */
package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.view.View;

public interface LoginInterface {

    interface ILoginPresenter {
        void onDestroy();

        void sendVerificationCode(String phoneNumber);

        void phoneNumberLogin(String phoneNumber, String securityCode, int loginWay);

        void verifyPhoneAndSecurityCode(Activity activity,String phoneNumber, String securityCode);
    }

    interface ILoginView {
        void onChangeToVerifyCodeLoginWay();
        void onChangeToOneKeyLoginWay();
        void onSendVerificationCodeSuccess();
        void onPhoneNumberLoginSuccess(String phoneNumber);
        void getLocalSimTypeAndPhoneNumber(boolean isSuccess,String simType,String prePhoneNumber, String localPhoneNumber);
        void onLastOneKeyLoginWay();
        void onLastChangeLoginWay();
        void onLastPasswordLoginWay();
        /**
         * way uses the codes 0 to 7 stored by ILastLoginPresenter, and phoneNumber is the number
         * to log in with again.
         */
        void loginTheSameWithLast(int way,String phoneNumber);
        boolean isCanOneKeyLogin();
    }

    interface ILastLoginPresenter {
        String lastLoginPhoneNumber();
        int lastLoginWay();
        boolean initLastLoginView(View rootView);
        void saveLastLoginWay(int way);
        void saveLoginPhoneNumber(String string);
        void onDestroy();
    }


}
