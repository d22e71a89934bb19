/*
 * Exchanges a third-party account id for a backend session. It posts the id, the login way and the
 * package name to the third-login endpoint and shows a loading dialog while the request runs. On
 * success it stores the returned user, the purchased functions and the login way through
 * UserInfoManager, then calls back.
 */
package com.wm.common.user;

import android.app.Activity;

import com.wm.common.R;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.bean.BaseBean;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号（支付宝、微信）登录到账号后台.
 */
public final class AuthManager {

    private AuthManager() {
    }

    /**
     * @param openId   第三方账号的标识（微信 unionid、支付宝 openId）
     * @param loginWay {@link UserInfoManager#ALI_LOGIN_WAY} 或 {@link UserInfoManager#WX_LOGIN_WAY}
     * @param name     微信昵称，或支付宝 userId
     */
    public static void login(final Activity activity, String openId, final int loginWay, final String name,
                             final UserManager.Callback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("openId", openId);
        data.put("loginWay", loginWay);
        data.put("packageName", AppInfoUtil.getPackageName());
        NetUtil.post(Api.THIRD_LOGIN, null, data, new NetUtil.Callback() {
            @Override
            public void onStart() {
                // activity must still be usable here, because its strings and window host the
                // loading dialog.
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_login_loading));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtil.dismissLoading();
                BaseBean baseBean = AuthUtil.parseCodeResult(result);
                // A reply that is not JSON also lands here, because parseCodeResult reports it as
                // unsuccessful with an empty message.
                if (!baseBean.isSucc()) {
                    ToastUtil.show(baseBean.getMsg());
                    if (callback != null) {
                        callback.onError();
                    }
                    return;
                }
                LoginBean loginBean = AuthUtil.parseLoginResult(result);
                // The stored open id becomes the backend user id, not the third-party id sent
                // above.
                UserInfoManager.setOpenId(loginBean.getUserId());
                UserInfoManager.saveLoginInfo(loginBean, false);
                UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(result));
                UserInfoManager.setLastLoginWay(loginWay);
                // name is filed by login way: a WX login stores it as the nickname, and any other
                // way stores it as the Alipay user id.
                if (loginWay == UserInfoManager.WX_LOGIN_WAY) {
                    UserInfoManager.setNickname(name);
                } else {
                    UserInfoManager.setAliUserId(name);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errMsg) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
