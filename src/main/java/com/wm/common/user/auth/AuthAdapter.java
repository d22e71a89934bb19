/*
 * Only nests a callback whose onError carries a message string, unlike UserManager.Callback.
 */
package com.wm.common.user.auth;

public interface AuthAdapter {

    interface Callback {
        void onSuccess();

        void onError(String errMsg);

        void onCancel();
    }
}
