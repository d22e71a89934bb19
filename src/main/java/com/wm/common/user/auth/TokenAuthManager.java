/*
 * Refreshes the stored login from the backend. When someone is logged in, it posts the access
 * token and package name to the user-info endpoint. It then saves the returned user through
 * UserInfoManager and, if asked, the purchased-function list too. Results reach the optional
 * AuthAdapter.Callback; with no login, nothing is sent and onCancel fires.
 */
package com.wm.common.user.auth;

import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.bean.BaseBean;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用登录令牌从账号后台刷新会员状态（和已购功能）.
 */
public final class TokenAuthManager {

    private TokenAuthManager() {
    }

    public static TokenAuthManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final TokenAuthManager INSTANCE = new TokenAuthManager();
    }

    public void updateUserInfo(AuthAdapter.Callback callback) {
        // The short form leaves the stored purchased functions untouched.
        updateUserInfo(callback, false);
    }

    /**
     * @param withFunctions 同时以后台记录替换本地的已购功能
     */
    public void updateUserInfo(final AuthAdapter.Callback callback, final boolean withFunctions) {
        if (!UserInfoManager.isLogin()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("accessToken", UserInfoManager.getAccessToken());
        data.put("packageName", AppInfoUtil.getPackageName());
        NetUtil.post(Api.USER_INFO, null, data, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = AuthUtil.parseCodeResult(result);
                // A failed or non-JSON reply leaves the stored data as it is and passes the server
                // message to onError; that message is empty for non-JSON replies.
                if (!baseBean.isSucc()) {
                    if (callback != null) {
                        callback.onError(baseBean.getMsg());
                    }
                    return;
                }
                UserInfoManager.saveLoginInfo(AuthUtil.parseLoginResult(result), false);
                if (withFunctions) {
                    // When data has no functions array, getFunctions yields an empty string, and
                    // that empty string is what gets saved.
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(result));
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }
}
