package com.wm.common.user;

import android.app.Activity;

import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.view.PayDialog;
import com.wm.common.user.view.loginDialog.dialog.LoginDialog2;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号入口：登录状态、VIP 状态、登录弹窗与支付弹窗；微信、支付宝、手机号登录模块按类名取得（未集成的模块为空）.
 */
public final class UserManager {

    public interface Callback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    private static final String WX = "com.wm.weixin.WxManager";
    private static final String ALI = "com.wm.alipay.AliManager";
    private static final String PHONE = "com.wm.phoneLogin.PhoneLoginManager";

    private UserManager() {
    }

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public boolean isLogin() {
        return UserInfoManager.isLogin();
    }

    public boolean isVip() {
        return UserInfoManager.isVip();
    }

    public boolean isPermanentVip() {
        return UserInfoManager.isPermanentVip();
    }

    public String getVipTimeExpire() {
        return UserInfoManager.getTimeExpire();
    }

    public boolean isCloseAdPersonalizedState() {
        return SPUtil.getBoolean("wm_close_ad_personalized", false);
    }

    public void setCloseAdPersonalizedState(boolean state) {
        SPUtil.putBoolean("wm_close_ad_personalized", state);
    }

    public boolean isCloseAdShake() {
        return SPUtil.getBoolean("wm_close_ad_shake", false);
    }

    /** Reloads the logged-in user's VIP state and purchases from the server. */
    public void updateUserInfo() {
        if (!isLogin()) {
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
                if (AuthUtil.parseCodeResult(result).isSucc()) {
                    UserInfoManager.saveLoginInfo(AuthUtil.parseLoginResult(result), false);
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(result));
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    public PhoneLogin getPhoneLogin() {
        return (PhoneLogin) module(PHONE);
    }

    public LoginDialog2 getLoginDialogV2(Activity activity, Callback callback) {
        Map<String, AccountAdapter> providers = new HashMap<>();
        AccountAdapter wx = (AccountAdapter) module(WX);
        AccountAdapter ali = (AccountAdapter) module(ALI);
        if (wx != null) {
            providers.put("weixin", wx);
        }
        if (ali != null) {
            providers.put("alipay", ali);
        }
        return new LoginDialog2().create(activity, providers, callback)
                .setWeixinVisible(wx != null).setAlipayVisible(ali != null)
                .setQQVisible(false).setWeiboVisible(false).setHuaweiVisible(false)
                .setOneKeyLoginVisible(true).setAlwaysNeedAgreePrivacyPolicy(false);
    }

    public PayDialog getPayDialog(Activity activity, String vipType, double price, Callback callback, String source,
                                  Map<String, String> extraParams, String payInfo, boolean doubleEnded) {
        return new PayDialog().create(activity, vipType, price, (AccountAdapter) module(WX), (AccountAdapter) module(ALI),
                callback, source, extraParams, payInfo, PayDialog.payWay == 2 ? 1 : 0, doubleEnded);
    }

    /** The module's singleton, or null when the module is not in the app. */
    private static Object module(String className) {
        try {
            return Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
