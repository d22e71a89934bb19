/*
 * Provider contract that UserManager hands to LoginDialog2 and PayDialog. The pay overloads
 * successively add a price, a payInfo string and a doubleEnded flag, and each reports its result
 * through UserManager.Callback.
 */
package com.wm.common.user;

import android.app.Activity;

import java.util.Map;

/**
 * 第三方账号（登录、支付）适配器.
 */
public interface AccountAdapter {

    void login(Activity activity, UserManager.Callback callback);

    void pay(Activity activity, String vipType, UserManager.Callback callback, String source, Map<String, String> paramMap);

    void pay(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap);

    void pay(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap, String payInfo);

    void pay(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap, String payInfo, boolean doubleEnded);
}
