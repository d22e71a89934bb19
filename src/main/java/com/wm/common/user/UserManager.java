/*
 * Single entry point for account state. Login, VIP and expiry queries are forwarded to
 * UserInfoManager, two ad flags are read from SPUtil, and refreshing goes through
 * TokenAuthManager. The login and pay dialogs are assembled here with the WeChat and Alipay
 * managers as providers. The class holds no state of its own.
 */
package com.wm.common.user;

import android.app.Activity;

import com.wm.alipay.AliManager;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.user.view.PayDialog;
import com.wm.common.user.view.loginDialog.dialog.LoginDialog2;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.SPUtil;
import com.wm.phoneLogin.PhoneLoginManager;
import com.wm.weixin.WxManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号入口：登录状态、VIP 状态、登录弹窗与支付弹窗；微信、支付宝、手机号登录模块.
 */
public final class UserManager {

    /**
     * Result of a login or payment started from the dialogs; AuthManager only ever calls onSuccess
     * or onError.
     */
    public interface Callback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization guarantees it is created once.
     */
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
        // Both ad flags default to false when nothing has been stored; only the personalized one
        // has a setter here.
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
        // Passes no callback and also replaces the purchased functions; when no one is logged in,
        // nothing is sent.
        TokenAuthManager.getInstance().updateUserInfo(null, true);
    }

    public PhoneLogin getPhoneLogin() {
        return PhoneLoginManager.getInstance();
    }

    public LoginDialog2 getLoginDialogV2(Activity activity, Callback callback) {
        Map<String, AccountAdapter> providers = new HashMap<>();
        providers.put("weixin", WxManager.getInstance());
        providers.put("alipay", AliManager.getInstance());
        // Only the two registered providers' buttons and one-key login are shown; the other three
        // provider buttons are hidden.
        return new LoginDialog2().create(activity, providers, callback)
                .setWeixinVisible(true).setAlipayVisible(true)
                .setQQVisible(false).setWeiboVisible(false).setHuaweiVisible(false)
                .setOneKeyLoginVisible(true).setAlwaysNeedAgreePrivacyPolicy(false);
    }

    public PayDialog getPayDialog(Activity activity, String vipType, double price, Callback callback, String source,
                                  Map<String, String> extraParams, String payInfo, boolean doubleEnded) {
        // PayDialog.payWay equal to 2 is passed on as 1, and any other value as 0.
        return new PayDialog().create(activity, vipType, price, WxManager.getInstance(), AliManager.getInstance(),
                callback, source, extraParams, payInfo, PayDialog.payWay == 2 ? 1 : 0, doubleEnded);
    }
}
