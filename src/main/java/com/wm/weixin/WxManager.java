/*
 * Connects the app's account, payment and sharing interfaces to the WeChat SDK: it logs users in,
 * places membership orders and shares web pages. A pay call first resolves a price from the
 * membership code and stores the caller's activity, callback, code and source in static fields. It
 * then logs the user in if needed, posts an order form to the server and sends the returned prepay
 * data to the SDK on a background thread. The SDK's answer is later passed to
 * payCallback(BaseResp), which uses the stored vipType as the sign of a pending payment. It may
 * refresh the user's VIP status up to three times before calling back. Login sends an auth
 * request; the code it yields is exchanged by getWxTaken, which hands the returned unionid to
 * AuthManager.login with the stored login callback.
 */
package com.wm.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.pay.PayConstant;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.Api;
import com.wm.common.user.AuthManager;
import com.wm.common.user.ShareAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.user.track.TrackUserUtil;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.user.view.PayDialog;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HttpUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.wm.common.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance. At most one pending login and one pending payment are tracked, because
 * their callbacks and activities live in static fields, so starting a second payment before the
 * first ends replaces the first one's callback.
 */
@Deprecated
public final class WxManager implements AccountAdapter, ShareAdapter {

    private final String TAG = WxManager.class.getSimpleName();

    /**
     * Held weakly so that a pending login does not keep its activity alive. Every use checks both
     * the reference and get() for null, and a server reply that arrives after the activity is gone
     * is not passed on to AuthManager.login.
     */
    private static WeakReference<Activity> loginCallActivity;
    /**
     * The activity that started the current payment. requestVipInfoAndDelay needs it to be alive
     * to show its dialog and poll. Otherwise that method only reports an analysis event.
     */
    private static WeakReference<Activity> payCallActivity;

    /**
     * Set by login and cleared once it has been handed to AuthManager.login, or after onError or
     * onCancel has been called, so each login is notified at most once from this class.
     */
    private static UserManager.Callback loginCallback;
    /**
     * Set on every pay entry and cleared together with vipType and source when a payment flow
     * ends, so a stale callback is not reused by the next order.
     */
    private static UserManager.Callback payCallback;

    /**
     * Replaced on each pay call and read later by the background thread that sends the PayReq.
     * login and shareUrl create their own local instances, so detachWxapi only touches this one.
     */
    private IWXAPI iwxapi;
    /**
     * Price of the current order, stored only after the SDK check passes. It is read when tracking
     * start, success, fail and cancel events.
     */
    private static double price;
    /**
     * Non-null while a payment is pending. payCallback(BaseResp) ignores SDK responses when it is
     * null, and the end of each requestVipInfoAndDelay and payNotStarted path sets it back to
     * null.
     */
    private static String vipType;
    /**
     * Caller-supplied label that is passed unchanged into every tracking event of the current
     * payment.
     */
    private static String source;

    /**
     * Order id from the server's order response. It is stored even when the order is refused, and
     * it is used only in tracking events.
     */
    private static String outTradeId;

    /**
     * Private so that instances come only from getInstance.
     */
    private WxManager() {
    }


    @Override
    public void pay(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap) {
        // Uses PayConstant's default for the signed endpoint and an empty payInfo, which still
        // goes to UserCommonUtil.getPayDesc when the order body is built.
        pay(activity, vipType, price, callback, source, paramMap, PayConstant.IS_USE_NEW_SIGN_API, "");
    }

    public void payWithConfirm(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap) {
        // Shows the confirmation pay dialog rather than ordering at once; no double order and no
        // extra payInfo.
        payWithConfirmCommon(activity, vipType, price, callback, source, paramMap, "", false);
    }

    @Override
    public void pay(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap, String payInfo) {
        // Same defaults as the shorter overload, but the caller's payInfo shapes the order body
        // text.
        pay(activity, vipType, price, callback, source, paramMap, PayConstant.IS_USE_NEW_SIGN_API, payInfo);
    }


    public void payWithConfirm(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap, String payInfo) {
        payWithConfirmCommon(activity, vipType, price, callback, source, paramMap, payInfo, false);
    }


    @Override
    public void pay(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap, String payInfo, boolean doubleEnded) {
        // Routes to the nine-argument pay so that the order form also carries the doubleEnded
        // flag.
        pay(activity, vipType, price, callback, source, paramMap, PayConstant.IS_USE_NEW_SIGN_API, payInfo, doubleEnded);
    }


    public void payWithConfirm(Activity activity, String vipType, double price, UserManager.Callback callback, String source, Map<String, String> paramMap, boolean doubleEnded) {
        // Confirmation variant with an empty payInfo and the caller's double-order flag, both
        // passed on to the pay dialog.
        payWithConfirmCommon(activity, vipType, price, callback, source, paramMap, "", doubleEnded);
    }


    /**
     * Order flow. It stores the call's state, and if the user is not logged in it logs in first
     * and re-enters itself with the same arguments. It skips users who already hold a permanent
     * membership. It then checks the WeChat app, builds the form map and posts it to the signed or
     * older endpoint. On a successful order, the SDK pay request is sent from a new thread and the
     * result comes back through payCallback(BaseResp).
     */
    public void pay(final Activity activity, final String vipType, final double inputPrice, final UserManager.Callback callback, String source, final Map<String, String> paramMap, boolean isNewChannel, final String payInfo) {
        // State is stored before the login check so that the login retry and the later SDK
        // response both see the same callback, code and source.
        this.source = source;
        payCallActivity = new WeakReference<>(activity);
        payCallback = callback;
        this.vipType = vipType;
        if (UserInfoManager.isLogin()) {
            // Already a permanent member: a toast is shown and the method returns before any order
            // request is made.
            if (UserManager.getInstance().isPermanentVip()) {
                ToastUtil.show(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip));
                return;
            }
            double price = 0;
            // Maps the membership code to a configured price. For example, "12" with inputPrice 0
            // yields getOneYearPrice(), and an unlisted code such as "5" leaves price at 0. A null
            // vipType makes the string switch throw a NullPointerException.
            switch (vipType) {
                case "-1":
                    price = CommonConfig.getInstance().getOneDayPrice();
                    break;
                case "-3":
                    price = CommonConfig.getInstance().getThreeDaysPrice();
                    break;
                case "-7":
                    price = CommonConfig.getInstance().getSevenDaysPrice();
                    break;
                case "1":
                    price = CommonConfig.getInstance().getOneMonthPrice();
                    break;
                case "3":
                    price = CommonConfig.getInstance().getThreeMonthsPrice();
                    break;
                case "6":
                    price = CommonConfig.getInstance().getSixMonthsPrice();
                    break;
                case "12":
                    price = CommonConfig.getInstance().getOneYearPrice();
                    break;
                case "13":
                    price = CommonConfig.getInstance().getPermanentPrice();
                    break;
                case "24":
                    price = CommonConfig.getInstance().getTwoYearsPrice();
                    break;
                default:
                    break;
            }
            // A positive caller price wins over the table. For example, code "1" with inputPrice
            // 9.9 orders at 9.9, while 0 or a negative value keeps the configured price.
            if (inputPrice > 0) {
                price = inputPrice;
            }

            // First non-loopback IPv4 address of the device, or an empty string if there is none;
            // it is sent as spbill_create_ip.
            final String ip = getLocalHostIP();
            // The API object is created without an app id and then registered with the configured
            // one, which is the id the order form also carries.
            iwxapi = WXAPIFactory.createWXAPI(activity, null);
            iwxapi.registerApp(CommonConfig.getInstance().getWxAppId());
            // Requires the WeChat app to be installed and to report an API level at least
            // PAY_SUPPORTED_SDK_INT; otherwise only a toast is shown.
            if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                this.price = price;
                Map<String, String> map = new HashMap<>();
                PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
                // Without package info the form has no install_time, activeDate or attach keys;
                // the order is still placed.
                if (packageInfo != null) {
                    // 安装时间
                    long lastUpdateTime = SPUtil.getLong("wm_first_launch_time", 0);
                    String installTime = packageInfo.firstInstallTime == 0 ? "" : TimeUtils.millis2String(packageInfo.firstInstallTime);
                    String activeDate = lastUpdateTime == 0 ? "" : TimeUtils.millis2String(lastUpdateTime);
                    if (!TextUtils.isEmpty(installTime)) {
                        map.put("install_time", installTime);
                    }
                    if (!TextUtils.isEmpty(activeDate)) {
                        map.put("activeDate", activeDate);
                    }
                    String attach = "";
                    // attach joins both dates with "-" even when one is empty. For example, with
                    // only an install time the value ends with "-", and with neither date the key
                    // is left out.
                    if (!TextUtils.isEmpty(installTime) || !TextUtils.isEmpty(activeDate)) {
                        attach = installTime + "-" + activeDate;
                    }
                    if (!TextUtils.isEmpty(attach)) {
                        map.put("attach", attach);
                    }
                }
                map.put("appid", CommonConfig.getInstance().getWxAppId());
                //根据不同的类型 显示不同的文案
                map.put("body", UserCommonUtil.getPayDesc(vipType,payInfo));
                map.put("spbill_create_ip", ip);
                // The fee always has two decimals and a '.' separator whatever the device locale.
                // For example, 9.9 becomes "9.90" and 30 becomes "30.00", instead of "9,90" under
                // a comma locale.
                DecimalFormat df = new DecimalFormat("0.00");
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(dfs);
                map.put("total_fee", df.format(price));
                map.put("vipType", vipType);
                String openId = UserInfoManager.getOpenId();
                map.put("userId", openId);
                String packageName = AppInfoUtil.getPackageName();
                map.put("packageName", packageName);
                // The signed endpoint also gets a nonce, a timestamp and a sign computed from the
                // same openId, package name, code and formatted fee placed in the map.
                if (isNewChannel) {
                    String noncestr = Api.genNonceStr();
                    String timestamp = Api.getTimeStamp();
                    map.put("noncestr", noncestr);
                    map.put("timestamp", timestamp);
                    map.put("sign", Api.paySign(noncestr, timestamp, openId, packageName, vipType, df.format(price), 0));
                }
                // Caller extras are copied last, so any key they share with the built form
                // replaces it. For example, an extra "total_fee" overrides the computed fee.
                if (paramMap != null && paramMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
                    Map.Entry<String, String> next;
                    while (iterator.hasNext()) {
                        next = iterator.next();
                        map.put(next.getKey(), next.getValue());
                    }
                }
                // The endpoint follows isNewChannel: PayConstant.WX_PAY_NEW for the signed form,
                // Api.WX_PAY otherwise.
                HttpUtil.post(isNewChannel ? PayConstant.WX_PAY_NEW : Api.WX_PAY, null, map, new HttpUtil.Callback() {

                    @Override
                    public void onStart() {
                        LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading));
                    }

                    @Override
                    public void onError() {
                        // A network failure closes the loading dialog, shows a toast and ends the
                        // flow with onError through payNotStarted(false).
                        LoadingUtil.dismissLoading();
                        ToastUtil.show(activity.getString(R.string.wm_network_error));
                        payNotStarted(false);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "wxPay:" + data);
                        LoadingUtil.dismissLoading();
                        // outTradeId is recorded before the success check, so a refused order
                        // still leaves its id for tracking.
                        final WXPayOrderBean payOrderBean = JsonUtil.parsePayOrderResult(data);
                        outTradeId = payOrderBean.getOutTradeId();
                        if (payOrderBean.isSucc()) {
                            // The PayReq is filled entirely from server fields. Sending it only
                            // starts the payment in WeChat; the outcome arrives later through
                            // payCallback(BaseResp).
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayReq req = new PayReq();
                                    req.appId = payOrderBean.getAppid();
                                    req.partnerId = payOrderBean.getPartnerid();
                                    req.prepayId = payOrderBean.getPrepayid();
                                    req.packageValue = payOrderBean.getPackageName();
                                    req.nonceStr = payOrderBean.getNoncestr();
                                    req.timeStamp = payOrderBean.getTimestamp();
                                    req.sign = payOrderBean.getSign();
                                    iwxapi.sendReq(req);
                                    // 调用支付
                                    TrackUserUtil.trackWechat("start", vipType, WxManager.price, outTradeId, source);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // The server's message is shown and the flow ends with onError, which
                            // also clears the pending state so later SDK responses are ignored.
                            ToastUtil.show(payOrderBean.getMsg());
                            payNotStarted(false);
                        }
                    }
                });
            } else {
                ToastUtil.show(activity.getString(R.string.wm_wx_auth_not_support));
            }
        } else {
            // The login callback drives the rest of the flow. Success re-enters pay with the
            // original arguments, failure ends it with onError and a cancelled login ends it with
            // onCancel.
            login(activity, new UserManager.Callback() {

                @Override
                public void onSuccess() {
                    pay(activity, vipType, inputPrice, callback, source, paramMap, isNewChannel, payInfo);
                }

                @Override
                public void onError() {
                    payNotStarted(false);
                }

                @Override
                public void onCancel() {
                    payNotStarted(true);
                }
            });
        }
    }

    /**
     * Same steps as the eight-argument pay. The difference is that the order form also carries the
     * double-order flag, and the login retry re-enters this variant so the flag is kept.
     */
    public void pay(final Activity activity, final String vipType, final double inputPrice, final UserManager.Callback callback, String source, final Map<String, String> paramMap, boolean isNewChannel, final String payInfo, boolean isDoubleOrder) {
        this.source = source;
        payCallActivity = new WeakReference<>(activity);
        payCallback = callback;
        this.vipType = vipType;
        if (UserInfoManager.isLogin()) {
            if (UserManager.getInstance().isPermanentVip()) {
                ToastUtil.show(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip));
                return;
            }
            double price = 0;
            switch (vipType) {
                case "-1":
                    price = CommonConfig.getInstance().getOneDayPrice();
                    break;
                case "-3":
                    price = CommonConfig.getInstance().getThreeDaysPrice();
                    break;
                case "-7":
                    price = CommonConfig.getInstance().getSevenDaysPrice();
                    break;
                case "1":
                    price = CommonConfig.getInstance().getOneMonthPrice();
                    break;
                case "3":
                    price = CommonConfig.getInstance().getThreeMonthsPrice();
                    break;
                case "6":
                    price = CommonConfig.getInstance().getSixMonthsPrice();
                    break;
                case "12":
                    price = CommonConfig.getInstance().getOneYearPrice();
                    break;
                case "13":
                    price = CommonConfig.getInstance().getPermanentPrice();
                    break;
                case "24":
                    price = CommonConfig.getInstance().getTwoYearsPrice();
                    break;
                default:
                    break;
            }
            if (inputPrice > 0) {
                price = inputPrice;
            }

            final String ip = getLocalHostIP();
            iwxapi = WXAPIFactory.createWXAPI(activity, null);
            iwxapi.registerApp(CommonConfig.getInstance().getWxAppId());
            if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                this.price = price;
                Map<String, String> map = new HashMap<>();
                PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
                if (packageInfo != null) {
                    // 安装时间
                    long lastUpdateTime = SPUtil.getLong("wm_first_launch_time", 0);
                    String installTime = packageInfo.firstInstallTime == 0 ? "" : TimeUtils.millis2String(packageInfo.firstInstallTime);
                    String activeDate = lastUpdateTime == 0 ? "" : TimeUtils.millis2String(lastUpdateTime);
                    if (!TextUtils.isEmpty(installTime)) {
                        map.put("install_time", installTime);
                    }
                    if (!TextUtils.isEmpty(activeDate)) {
                        map.put("activeDate", activeDate);
                    }
                    String attach = "";
                    if (!TextUtils.isEmpty(installTime) || !TextUtils.isEmpty(activeDate)) {
                        attach = installTime + "-" + activeDate;
                    }
                    if (!TextUtils.isEmpty(attach)) {
                        map.put("attach", attach);
                    }
                }
                map.put("appid", CommonConfig.getInstance().getWxAppId());
                //根据不同的类型 显示不同的文案
                map.put("body", UserCommonUtil.getPayDesc(vipType,payInfo));
                map.put("spbill_create_ip", ip);
                DecimalFormat df = new DecimalFormat("0.00");
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(dfs);
                map.put("total_fee", df.format(price));
                map.put("vipType", vipType);
                String openId = UserInfoManager.getOpenId();
                map.put("userId", openId);
                String packageName = AppInfoUtil.getPackageName();
                map.put("packageName", packageName);
                // Sent as the text "true" or "false" under the key doubleEnded.
                map.put("doubleEnded", String.valueOf(isDoubleOrder));

                if (isNewChannel) {
                    String noncestr = Api.genNonceStr();
                    String timestamp = Api.getTimeStamp();
                    map.put("noncestr", noncestr);
                    map.put("timestamp", timestamp);
                    map.put("sign", Api.paySign(noncestr, timestamp, openId, packageName, vipType, df.format(price), 0));
                }
                if (paramMap != null && paramMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
                    Map.Entry<String, String> next;
                    while (iterator.hasNext()) {
                        next = iterator.next();
                        map.put(next.getKey(), next.getValue());
                    }
                }
                // Same endpoint choice and response handling as the other pay variant; the result
                // still comes back through payCallback(BaseResp).
                HttpUtil.post(isNewChannel ? PayConstant.WX_PAY_NEW : Api.WX_PAY, null, map, new HttpUtil.Callback() {

                    @Override
                    public void onStart() {
                        LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading));
                    }

                    @Override
                    public void onError() {
                        LoadingUtil.dismissLoading();
                        ToastUtil.show(activity.getString(R.string.wm_network_error));
                        payNotStarted(false);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "wxPay:" + data);
                        LoadingUtil.dismissLoading();
                        final WXPayOrderBean payOrderBean = JsonUtil.parsePayOrderResult(data);
                        outTradeId = payOrderBean.getOutTradeId();
                        if (payOrderBean.isSucc()) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayReq req = new PayReq();
                                    req.appId = payOrderBean.getAppid();
                                    req.partnerId = payOrderBean.getPartnerid();
                                    req.prepayId = payOrderBean.getPrepayid();
                                    req.packageValue = payOrderBean.getPackageName();
                                    req.nonceStr = payOrderBean.getNoncestr();
                                    req.timeStamp = payOrderBean.getTimestamp();
                                    req.sign = payOrderBean.getSign();
                                    iwxapi.sendReq(req);
                                    // 调用支付
                                    TrackUserUtil.trackWechat("start", vipType, WxManager.price, outTradeId, source);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            ToastUtil.show(payOrderBean.getMsg());
                            payNotStarted(false);
                        }
                    }
                });
            } else {
                ToastUtil.show(activity.getString(R.string.wm_wx_auth_not_support));
            }
        } else {
            login(activity, new UserManager.Callback() {

                @Override
                public void onSuccess() {
                    // Re-enters this variant so that the double-order flag survives the login
                    // step.
                    pay(activity, vipType, inputPrice, callback, source, paramMap, isNewChannel, payInfo, isDoubleOrder);
                }

                @Override
                public void onError() {
                    payNotStarted(false);
                }

                @Override
                public void onCancel() {
                    payNotStarted(true);
                }
            });
        }
    }


    @Override
    public void pay(Activity activity, String vipType, UserManager.Callback callback, String source, Map<String, String> paramMap) {
        // Passing 0 as the price makes the order use the configured price for vipType.
        pay(activity, vipType, 0, callback, source, paramMap);
    }

    /**
     * Builds a transaction tag from the type followed by the current milliseconds, for example
     * "webpage" plus the clock value. A null type gives the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Lazy holder idiom: the instance is created when getInstance first loads WxManagerHolder, and
     * JVM class initialization makes that happen once.
     */
    public static WxManager getInstance() {
        return WxManagerHolder.INSTANCE;
    }

    private static class WxManagerHolder {
        private static final WxManager INSTANCE = new WxManager();
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
     * address that is not loopback; IPv6 addresses are skipped. A SocketException or no match
     * gives an empty string.
     */
    private String getLocalHostIP() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()
                            && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * Fetches the WeChat profile for a token and openid, then logs in through AuthManager with the
     * unionid and type 2. A reply lacking nickname or unionid throws JSONException and takes the
     * failure path.
     */
    private void getWxUserInfo(String access_token, String openid) {
        String url = Api.GET_WX_USER_INFO + "?access_token=" + access_token + "&openid=" + openid;
        HttpUtil.get(url, null, new HttpUtil.Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
                // Failure closes any loading dialog, shows a toast if the login activity is still
                // alive and reports onError through loginFailed.
                LoadingUtil.dismissLoading();
                if (loginCallActivity != null && loginCallActivity.get() != null)
                    ToastUtil.show(loginCallActivity.get().getString(R.string.wm_wx_login_fail));
                loginFailed();
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, "wxUserInfo:" + data);
                JSONObject json;
                try {
                    json = new JSONObject(data);
                    String nickname = json.getString("nickname");
                    String unionid = json.getString("unionid");
                    if (loginCallActivity != null && loginCallActivity.get() != null) {
                        // The callback is handed to AuthManager.login and then cleared, so no
                        // later failure here can notify it a second time.
                        AuthManager.login(loginCallActivity.get(), unionid, 2, nickname, loginCallback);
                        loginCallback = null;
                    }
                } catch (JSONException e) {
                    LoadingUtil.dismissLoading();
                    if (loginCallActivity != null && loginCallActivity.get() != null)
                        ToastUtil.show(loginCallActivity.get().getString(R.string.wm_wx_login_fail));
                    loginFailed();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Releases only the instance created by the last pay call; it does nothing if no payment has
     * been started.
     */
    public void detachWxapi() {
        if (iwxapi != null) {
            iwxapi.detach();
        }
    }

    /**
     * Exchanges the auth code from a login response on the app's server. The path depends on
     * isUseNewSubject. The reply must hold "data" with nickname and unionid, and these go to
     * AuthManager.login with the stored callback.
     */
    public void getWxTaken(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("packageName", CommonConfig.getInstance().getContext().getPackageName());
        String url = Api.BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/weChat/authorization/login" : "appPay/api/weixin/authorization/login");
        HttpUtil.post(url, null, map, new HttpUtil.Callback() {

            @Override
            public void onStart() {
                // The loading dialog is shown only while the login activity still exists.
                if (loginCallActivity != null && loginCallActivity.get() != null)
                    LoadingUtil.showLoading(loginCallActivity.get(), loginCallActivity.get().getString(R.string.wm_progress_dialog_login_loading));
            }

            @Override
            public void onError() {
                LoadingUtil.dismissLoading();
                if (loginCallActivity != null && loginCallActivity.get() != null)
                    ToastUtil.show(loginCallActivity.get().getString(R.string.wm_wx_login_fail));
                // Server or network failure is reported to the stored login callback through
                // loginFailed, which then clears it.
                loginFailed();
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, "wxUserInfo:" + data);
                JSONObject json;
                JSONObject json2;
                try {
                    json = new JSONObject(data);
                    // getString returns the JSON text of a nested object, so "data" parses whether
                    // the server sends it as an object or as a JSON string.
                    json2 = new JSONObject(json.getString("data"));
                    String nickname = json2.getString("nickname");
                    String unionid = json2.getString("unionid");
                    if (loginCallActivity != null && loginCallActivity.get() != null) {
                        // Login type 2 together with the unionid is what AuthManager receives. The
                        // callback is cleared right after it has been handed over.
                        AuthManager.login(loginCallActivity.get(), unionid, 2, nickname, loginCallback);
                        loginCallback = null;
                    }
                } catch (JSONException e) {
                    LoadingUtil.dismissLoading();
                    if (loginCallActivity != null && loginCallActivity.get() != null)
                        ToastUtil.show(loginCallActivity.get().getString(R.string.wm_wx_login_fail));
                    loginFailed();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void login(Activity activity, UserManager.Callback callback) {
        // A local API instance with signature checking off. It is kept separate from the pay
        // instance, so detachWxapi does not affect it.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, CommonConfig.getInstance().getWxAppId(), false);
        iwxapi.registerApp(CommonConfig.getInstance().getWxAppId());
        // The same install and API level check as payment. If it fails, only a toast is shown and
        // the callback is never stored or called.
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            // Activity and callback are stored only when the request is actually sent, so a failed
            // check leaves any earlier login state untouched.
            loginCallActivity = new WeakReference<>(activity);
            loginCallback = callback;
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope and a fixed state string; the auth code arrives later
            // through the SDK and is handled outside this method.
            req.scope = "snsapi_userinfo";
            req.state = "snsapi_login_lnint";
            iwxapi.sendReq(req);
        } else {
            ToastUtil.show(activity.getString(R.string.wm_wx_auth_not_support));
        }
    }

    /**
     * Refreshes user info after the SDK answers, then reports to the pay callback. retryCount -1
     * marks a failed or cancelled payment that gets a single check. A successful payment starts at
     * 0 and can try again at 1 and 2. Example: a paid user not yet shown as VIP is checked after
     * 1000 ms, then 2000 ms later, then 2000 ms after that. The third check reports success with
     * an update-failure toast.
     */
    private void requestVipInfoAndDelay(final int respondCode, final int retryCount) {
        // 延迟毫秒 更新会员信息
        LogUtil.e(TAG, "支付完成，更新用户信息");
        LogUtil.e("testPay","retryCount="+retryCount);
        LogUtil.e("testPay","startTime="+System.currentTimeMillis());
        if (payCallActivity != null && payCallActivity.get() != null) {
            // Each attempt builds its own dialog. It is shown on the UI thread only while the
            // activity is not destroyed, and it is dismissed before the next attempt, so only one
            // is visible at a time.
            final AlertDialog alertDialog = LoadingUtil.createLoading(payCallActivity.get(), payCallActivity.get().getString(R.string.wm_progress_dialog_pay_loading_confirm));
            payCallActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog != null && isActivityIsAlive()) {
                        alertDialog.show();
                    }
                }
            });

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the delay is 1000 ms for retryCount up to 0 and 2000 ms after that.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
                        @Override
                        public void onSuccess() {
                            // The default label comes before the fail case and has no break, so
                            // any code other than cancel or OK, such as ERR_COMM, is tracked and
                            // reported as a failure.
                            switch (respondCode) {
                                default:
                                    // 其他错误码按失败处理
                                case BaseResp.ErrCode.ERR_SENT_FAILED:
                                    // 失败
                                    TrackUserUtil.trackWechat("fail", vipType, WxManager.price, outTradeId, WxManager.source);
                                    if (payCallActivity != null && payCallActivity.get() != null)
                                        ToastUtil.show(payCallActivity.get().getString(R.string.wm_pay_dialog_pay_fail));
                                    if (payCallback != null)
                                        payCallback.onError();
                                    break;
                                case BaseResp.ErrCode.ERR_USER_CANCEL:
                                    // 取消
                                    TrackUserUtil.trackWechat("cancel", vipType, WxManager.price, outTradeId, WxManager.source);
                                    if (payCallActivity != null && payCallActivity.get() != null)
                                        ToastUtil.show(payCallActivity.get().getString(R.string.wm_pay_dialog_pay_cancel));
                                    if (payCallback != null)
                                        payCallback.onCancel();
                                    break;
                                case BaseResp.ErrCode.ERR_OK:
                                    // 成功
                                    if (UserInfoManager.isVip()) {
                                        TrackUserUtil.trackWechat("success", vipType, WxManager.price, outTradeId, WxManager.source);
                                        if (payCallback != null) {
                                            payCallback.onSuccess();
                                        }
                                    } else {
                                        if (retryCount == 0) {
                                            if (alertDialog != null && isActivityIsAlive())
                                                alertDialog.dismiss();
                                            requestVipInfoAndDelay(respondCode, 1);
                                            return;
                                        } else if (retryCount == 1) {
                                            if (alertDialog != null && isActivityIsAlive())
                                                alertDialog.dismiss();
                                            requestVipInfoAndDelay(respondCode, 2);
                                            return;
                                        } else if (retryCount == 2) {
                                            // The last attempt still reports success, because the
                                            // SDK said OK, but it warns that the membership update
                                            // has not shown yet.
                                            TrackUserUtil.trackWechat("success", vipType, WxManager.price, outTradeId, WxManager.source);
                                            if (payCallActivity != null && payCallActivity.get() != null)
                                                ToastUtil.show(payCallActivity.get().getString(R.string.wm_pay_success_update_failure));
                                            if (payCallback != null) {
                                                payCallback.onSuccess();
                                            }
                                        }
                                    }
                            }
                            // Shared ending for every reported outcome: the dialog closes and the
                            // pending payment state is cleared, so later SDK responses are
                            // ignored.
                            if (alertDialog != null && isActivityIsAlive()) {
                                alertDialog.dismiss();
                            }
                            LogUtil.e("testPay","endTime="+System.currentTimeMillis());
                            vipType = null;
                            payCallback = null;
                            WxManager.source = null;
                        }

                        @Override
                        public void onError(String error) {
                            // A failed refresh after a successful payment is retried at counts 0
                            // and 1. At count 2 it falls through to the reporting below.
                            if (respondCode == BaseResp.ErrCode.ERR_OK && !UserInfoManager.isVip()) {
                                if (retryCount == 0) {
                                    if (alertDialog != null && isActivityIsAlive())
                                        alertDialog.dismiss();
                                    requestVipInfoAndDelay(respondCode, 1);
                                    return;
                                } else if (retryCount == 1) {
                                    if (alertDialog != null && isActivityIsAlive())
                                        alertDialog.dismiss();
                                    requestVipInfoAndDelay(respondCode, 2);
                                    return;
                                }
                            }
                            if (payCallback != null) {
                                // A user cancel is reported as onCancel with no toast; every other
                                // code is reported as onError and the error text is shown.
                                if (respondCode == BaseResp.ErrCode.ERR_USER_CANCEL)
                                    payCallback.onCancel();
                                else
                                    payCallback.onError();
                            }
                            if (alertDialog != null && isActivityIsAlive()) {
                                alertDialog.dismiss();
                            }
                            if (respondCode != BaseResp.ErrCode.ERR_USER_CANCEL)
                                ToastUtil.show(error);
                            vipType = null;
                            payCallback = null;
                            WxManager.source = null;
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled refresh is handled like a failed one. A successful
                            // unconfirmed payment retries twice, and then the caller gets
                            // onCancel.
                            if (respondCode == BaseResp.ErrCode.ERR_OK && !UserInfoManager.isVip()) {
                                if (retryCount == 0) {
                                    if (alertDialog != null && isActivityIsAlive())
                                        alertDialog.dismiss();
                                    requestVipInfoAndDelay(respondCode, 1);
                                    return;
                                } else if (retryCount == 1) {
                                    if (alertDialog != null && isActivityIsAlive())
                                        alertDialog.dismiss();
                                    requestVipInfoAndDelay(respondCode, 2);
                                    return;
                                }
                            }
                            if (payCallback != null)
                                payCallback.onCancel();
                            if (alertDialog != null && isActivityIsAlive()) {
                                alertDialog.dismiss();
                            }
                            vipType = null;
                            payCallback = null;
                            WxManager.source = null;
                        }
                    }, true);
                }
            }, retryCount <= 0 ? 1000 : 2000);
        } else {
            // The payment activity is gone: nothing is polled and no callback is called. Only an
            // analysis event records which reference was missing.
            JSONObject jsonObject = new JSONObject();
            try {
                // The reason string is concatenated without separators. For example, a live
                // reference to a collected activity gives "WxManager
                // payCallActivity=hasValuepayCallActivity.get()null".
                String object = payCallActivity != null ? "hasValue" : "null";
                Activity activity = payCallActivity != null ? payCallActivity.get() : null;
                String str = activity != null ? "hasValue" : "null";
                jsonObject.put("reason", "WxManager payCallActivity=" + object + "payCallActivity.get()" + str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("pay_success_update_failure", jsonObject);
        }
    }

    private boolean isActivityIsAlive() {
        // Guards every dialog show and dismiss. Activity.isDestroyed needs API level 17 or later.
        return payCallActivity != null && payCallActivity.get() != null && !payCallActivity.get().isDestroyed();
    }

    /**
     * 登录失败：通知保存的登录回调
     */
    private void loginFailed() {
        // Clearing after the call ensures that a later failure in the same login cannot call
        // onError a second time.
        if (loginCallback != null) {
            loginCallback.onError();
            loginCallback = null;
        }
    }

    /**
     * 微信授权未成功：用户取消或拒绝授权为取消，其他为登录失败
     */
    public void authNotGranted(int errCode) {
        // Example: ERR_COMM goes to loginFailed and becomes onError, while ERR_USER_CANCEL or
        // ERR_AUTH_DENIED becomes onCancel. With no stored callback nothing happens.
        if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL && errCode != BaseResp.ErrCode.ERR_AUTH_DENIED) {
            loginFailed();
        } else if (loginCallback != null) {
            loginCallback.onCancel();
            loginCallback = null;
        }
    }

    /**
     * 未能下单（下单失败或支付前的登录未成功）：通知调用方并清除本次支付的状态
     */
    private void payNotStarted(boolean isCancel) {
        // Clearing vipType makes payCallback(BaseResp) ignore any later SDK response.
        // payCallActivity, price and outTradeId keep their last values.
        if (payCallback != null) {
            if (isCancel) {
                payCallback.onCancel();
            } else {
                payCallback.onError();
            }
        }
        vipType = null;
        payCallback = null;
        WxManager.source = null;
    }

    public void payCallback(BaseResp baseResp) {

        // The response always goes to WxPayManager first, even when this class has no pending
        // payment.
        WxPayManager.getInstance().payCallback(baseResp);
        if (vipType == null) {
            return;
        }

        // The default, send-failed and cancel codes fall through to one call with retryCount -1.
        // The refresh then decides between fail and cancel from the original code.
        switch (baseResp.errCode) {
            default:
                // 其他错误码（如 ERR_COMM、ERR_AUTH_DENIED）按失败处理
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                // 失败
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 取消
                requestVipInfoAndDelay(baseResp.errCode, -1);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 成功
                UserInfoManager.saveVipInfo(vipType);
                // With the update service on, success is reported only after
                // requestVipInfoAndDelay confirms VIP or exhausts its attempts.
                if (PayConstant.IS_USE_PAY_UPDATE_SERVICE) {
                    requestVipInfoAndDelay(baseResp.errCode, 0);
                    return;
                }
                // Without the update service, success is tracked and reported at once, based only
                // on the SDK's answer.
                TrackUserUtil.trackWechat("success", vipType, price, outTradeId, source);
                if (payCallback != null) {
                    payCallback.onSuccess();
                }
                break;
        }

    }

    /**
     * Resolves the price as pay does and stores the call's state, then shows the pay dialog. If
     * the user is not logged in, the login dialog comes first. This path does not check for a
     * permanent membership or the WeChat app; the dialog gets the resolved price, the caller's
     * callback and all extras.
     */
    public void payWithConfirmCommon(final Activity activity, final String vipType, final double inputPrice, final UserManager.Callback callback, String source, final Map<String, String> paramMap, final String payInfo, boolean isDoubleOrder) {
        this.source = source;
        payCallActivity = new WeakReference<>(activity);
        payCallback = callback;
        this.vipType = vipType;
        double price = 0;
        switch (vipType) {
            case "-1":
                price = CommonConfig.getInstance().getOneDayPrice();
                break;
            case "-3":
                price = CommonConfig.getInstance().getThreeDaysPrice();
                break;
            case "-7":
                price = CommonConfig.getInstance().getSevenDaysPrice();
                break;
            case "1":
                price = CommonConfig.getInstance().getOneMonthPrice();
                break;
            case "3":
                price = CommonConfig.getInstance().getThreeMonthsPrice();
                break;
            case "6":
                price = CommonConfig.getInstance().getSixMonthsPrice();
                break;
            case "12":
                price = CommonConfig.getInstance().getOneYearPrice();
                break;
            case "13":
                price = CommonConfig.getInstance().getPermanentPrice();
                break;
            case "24":
                price = CommonConfig.getInstance().getTwoYearsPrice();
                break;
            default:
                break;
        }
        // For example, code "3" with inputPrice 0 uses getThreeMonthsPrice(), while inputPrice
        // 19.9 gives 19.9.
        price = inputPrice > 0 ? inputPrice : price;
        // price is reassigned above, so a final copy is needed for the anonymous login callback to
        // capture it.
        final double finalPrice = price;
        if (UserInfoManager.isLogin()) {
            // The static pay-way choice is set just before each dialog is built, and every caller
            // in the app shares it.
            PayDialog.payWay = 2;
            UserManager.getInstance().getPayDialog(activity, vipType, price, callback, source, paramMap, payInfo, isDoubleOrder).show();
        } else {
            UserManager.getInstance().getLoginDialogV2(activity, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    PayDialog.payWay = 2;
                    UserManager.getInstance().getPayDialog(activity, vipType, finalPrice, callback, source, paramMap, payInfo, isDoubleOrder).show();
                }

                @Override
                public void onError() {
                }

                @Override
                public void onCancel() {
                    // Cancelling login ends the flow with onCancel and clears the stored payment
                    // state.
                    payNotStarted(true);
                }
            }).show();
        }
    }


    /**
     * Shares a web page through WeChat. Channel 1 sends it to a chat and channel 2 to the
     * timeline; any other value leaves the scene unset. It uses the same install and API level
     * check as payment, and only a toast is shown when that fails.
     */
    @Override
    public void shareUrl(Activity activity, String url, String title, String description, int channel) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, CommonConfig.getInstance().getWxAppId(), false);
        iwxapi.registerApp(CommonConfig.getInstance().getWxAppId());
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The tag combines "webpage" with the current milliseconds, so each share request gets
            // its own transaction value.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            if (channel == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (channel == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            iwxapi.sendReq(req);
        } else {
            ToastUtil.show(activity.getString(R.string.wm_wx_auth_not_support));
        }
    }


}
