/*
 * Callbacks through which BindPhonePresenter hands code-sent, bind-success and local-number lookup
 * results back to the bind-phone view.
 */
package com.wm.common.user.view.loginDialog.mvp;

/** 绑定手机号弹窗的视图接口. */
public interface BindInterface {

    interface IBindView {
        void onSendVerificationCodeSuccess();

        void onPhoneNumberBindSuccess(String phoneNumber);

        void getLocalSimTypeAndPhoneNumber(boolean isSuccess, String simType, String prePhoneNumber, String localPhoneNumber);

        void getLocalSimTypeAndPhoneNumberFailure(int code, String msg);
    }
}
