/*
 * Moves membership and purchases from a recorded old account onto the account that has just logged
 * in. isNeedChange looks for a non-empty old user id in shared preferences. change posts an old id
 * together with the current access token and package name, clears the stored id only on a success
 * answer, and then refreshes user info. On every path the caller's callback receives onSuccess.
 */
package com.wm.common.account;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 换绑账号：把记下的旧（第三方）账号的会员与已购功能转到刚登录的账号.
 */
public final class ChangeThirdAccountManager {

    public interface Callback {
        void onSuccess();
    }

    /**
     * Shared-preferences key of the pending old user id; an empty value means no transfer is
     * pending.
     */
    private static final String OLD_USER_ID = "wm_change_third_account_old_user_id";

    private ChangeThirdAccountManager() {
    }

    public static ChangeThirdAccountManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ChangeThirdAccountManager INSTANCE = new ChangeThirdAccountManager();
    }

    public boolean isNeedChange() {
        return !TextUtils.isEmpty(SPUtil.getString(OLD_USER_ID));
    }

    /** The login goes on whatever the transfer gives; the old id is kept for another try when it fails. */
    public void change(final Activity activity, String oldUserId, final Callback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("oldUserId", oldUserId);
        data.put("accessToken", UserInfoManager.getAccessToken());
        data.put("packageName", AppInfoUtil.getPackageName());
        NetUtil.post(Api.CHANGE_THIRD_ACCOUNT, null, data, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (com.wm.common.user.auth.util.AuthUtil.parseCodeResult(result).isSucc()) {
                    // Writing an empty string is enough to clear the transfer, because
                    // isNeedChange treats an empty value as nothing pending.
                    SPUtil.putString(OLD_USER_ID, "");
                }
                // User info is refreshed after either server answer, so local membership reflects
                // whatever the server now holds before the caller continues.
                TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onCancel() {
                        callback.onSuccess();
                    }
                }, true);
            }

            @Override
            public void onError(String errMsg) {
                // A network failure leaves the stored id untouched, so isNeedChange still reports
                // true afterwards.
                callback.onSuccess();
            }
        });
    }
}
