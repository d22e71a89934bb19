/*
 * Runs Alipay sign-in and VIP purchase flows for the app's account layer. A purchase prices the
 * plan from CommonConfig and posts an order request to the pay server. It then hands the returned
 * order string to PayTask.payV2 on a worker thread, and the result map comes back through the
 * shared static mHandler as a PAY_FINISH message. Login builds and RSA-signs an auth string, runs
 * AuthTask.authV2 on a worker thread and posts AUTH_FINISH. AliHandler then checks the status
 * codes, confirms VIP state with up to three delayed user-info refreshes, or exchanges the auth
 * code through writeOff before calling AuthManager.login. A user who is not logged in is sent
 * through login first, after which pay is re-entered with the same arguments.
 */
package com.wm.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.wm.alipay.bean.AliAuthResultBean;
import com.wm.alipay.bean.AliPayOrderBean;
import com.wm.alipay.bean.AliPayResultBean;
import com.wm.alipay.util.Base64Util;
import com.wm.alipay.util.JsonUtil;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.pay.PayConstant;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.Api;
import com.wm.common.user.AuthManager;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton account adapter. Every entry point is an instance method reached through getInstance,
 * while pay and auth results come back to static code in AliHandler. That code gets the Activity
 * and callback from the result beans, not from fields, so concurrent flows do not overwrite each
 * other's state.
 */
@Deprecated
public final class AliManager implements AccountAdapter {

    private static final String TAG = "AliManager";
    /**
     * One handler is shared by every pay and login call, and worker threads post their result
     * beans to it. handleMessage runs on the Looper this handler was bound to when the class was
     * initialized, never on the worker thread that sent the message.
     */
    private static Handler mHandler = new AliHandler();
    /**
     * Fixed target_id placed in every auth request that buildAuthInfoMap builds.
     */
    private static final String TARGET_ID = "1";
    /**
     * Message.what codes that AliHandler switches on. Both are posted to the same handler, so they
     * must stay distinct.
     */
    private static final int AUTH_FINISH = 1001;
    private static final int PAY_FINISH = 1002;

    /**
     * Private, so the only instance is the one AliManagerHolder creates.
     */
    private AliManager() {
    }

    /**
     * Collects the fixed auth request fields plus the app id and partner id. sign_type follows
     * isRsa2, which login derives from whether an RSA2 key is configured. A HashMap is used, so
     * iteration order is unspecified; getSign sorts the keys itself before signing, and
     * buildOrderParam does not.
     */
    private Map<String, String> buildAuthInfoMap(String pid, String appId, boolean isRsa2) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", TARGET_ID);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", isRsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /**
     * Renders one key=value pair. With isEncode, a null or empty value yields just "key=", and
     * other values are URL-encoded as UTF-8, so "x y&z" becomes "x+y%26z". Without isEncode the
     * value is appended raw, so a null value becomes the text null.
     */
    private String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                if (!TextUtils.isEmpty(value)) {
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this raw fallback does
                // not run in practice.
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Joins the map's pairs into URL-encoded key=value items separated by &, in the HashMap's
     * iteration order and with no trailing &. For a one-entry map {a="x y"} the result is "a=x+y".
     * The map must hold at least one entry, because an empty map makes keys.get(-1) throw
     * IndexOutOfBoundsException.
     */
    private String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());

        StringBuilder sb = new StringBuilder();
        // Loops to size-1 so the last pair can be appended after the loop without a separator.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * Returns the holder's instance. The JVM creates it on the first call, because
     * AliManagerHolder is only initialized when it is first referenced.
     */
    public static AliManager getInstance() {
        return AliManagerHolder.INSTANCE;
    }

    /**
     * 获取签名
     *
     * @param params 待签名授权信息
     * @param rsaKey RSA密钥
     * @return
     */
    private String getSign(Map<String, String> params, String rsaKey) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the signed text independent of HashMap order. For the auth map the signed
        // order is apiname, app_id, app_name, auth_type, biz_type, pid, product_id, scope,
        // sign_type, target_id. As with buildOrderParam, an empty map would throw at keys.get(-1).
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Values go in unencoded here, unlike in buildOrderParam. The signature therefore
            // covers the raw values, while the string login sends carries their encoded form.
            authInfo.append(buildKeyValue(key, value, false));
            authInfo.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = params.get(tailKey);
        authInfo.append(buildKeyValue(tailKey, tailValue, false));

        // sign returns null when key decoding or signing throws. The empty check below then leaves
        // encodedSign empty, and the method returns the bare text "sign=".
        String oriSign = sign(authInfo.toString(), rsaKey);
        String encodedSign = "";

        try {
            if (!TextUtils.isEmpty(oriSign)) {
                // A Base64 signature can contain +, / and =, so it is URL-encoded to survive as a
                // single value inside the &-separated auth string.
                encodedSign = URLEncoder.encode(oriSign, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign=" + encodedSign;
    }

    /**
     * 带回调 默认金额 获得任务支付
     *
     * @param activity
     * @param vipType  VIP类型：
     *                 term       需要充值vip类型
     *                 一天（term="-1"）
     *                 三天（term="-3"）
     *                 七天（term="-7"）
     *                 一个月(term="1")
     *                 三个月(term="3")
     *                 六个月 (term="6")
     *                 一年(term="12")
     *                 两年(term="24")
     *                 永久(term="13")
     * @param callback
     * @param source   支付 渠道 来源
     * @param map      自定参数（额外的）
     */
    @Override
    public final void pay(final Activity activity, final String vipType,
                          final UserManager.Callback callback, final String source, final Map<String, String> map) {
        // Delegates with price 0, which the pricing step treats as "use the plan's configured
        // price".
        pay(activity, vipType, 0, callback, source, map);
    }

    /**
     * 带回调 自定义金额 获得任务支付
     *
     * @param activity
     * @param vipType  VIP类型：
     *                 term       需要充值vip类型
     *                 一天（term="-1"）
     *                 三天（term="-3"）
     *                 七天（term="-7"）
     *                 一个月(term="1")
     *                 三个月(term="3")
     *                 六个月 (term="6")
     *                 一年(term="12")
     *                 两年(term="24")
     *                 永久(term="13")
     * @param price    默认:0:未传入默认套餐价格,自定义价格
     * @param callback
     * @param source   支付 渠道 来源
     * @param map      自定参数（额外的）
     */
    @Override
    public final void pay(final Activity activity, final String vipType, final double price,
                          final UserManager.Callback callback, final String source, final Map<String, String> map) {
        // Forwards to the eight-argument pay with the global new-API flag and an empty scene, so
        // the order subject is built without a scene.
        pay(activity, vipType, price, callback, source, map, PayConstant.IS_USE_NEW_SIGN_API, "");
    }

    /**
     * 确认支付宝支付 带回调 自定义金额 获得任务支付
     *
     * @param activity
     * @param vipType
     * @param price
     * @param callback
     * @param source
     * @param map
     */
    public final void payWithConfirm(final Activity activity, final String vipType, final double price,
                                     final UserManager.Callback callback, final String source, final Map<String, String> map) {
        // The confirm variants differ only in the scene and doubleEnded values they pass to
        // payWithConfirmCommon. This one passes an empty scene and false.
        payWithConfirmCommon(activity, vipType, price, callback, source, map, "", false);
    }

    /**
     * 带回调 自定义金额 订阅
     *
     * @param activity
     * @param vipType  VIP类型：
     *                 term       需要充值vip类型
     *                 一天（term="-1"）
     *                 三天（term="-3"）
     *                 七天（term="-7"）
     *                 一个月(term="1")
     *                 三个月(term="3")
     *                 六个月 (term="6")
     *                 一年(term="12")
     *                 两年(term="24")
     *                 永久(term="13")
     * @param price    默认:0:未传入默认套餐价格,自定义价格
     * @param callback
     * @param source   支付 渠道 来源
     * @param map      自定参数（额外的）
     */
    @Override
    public final void pay(final Activity activity, final String vipType, final double price,
                          final UserManager.Callback callback, final String source, final Map<String, String> map, String scene) {
        // Same as the six-argument form, but keeps the caller's scene, which
        // UserCommonUtil.getPayDesc uses for the order subject.
        pay(activity, vipType, price, callback, source, map, PayConstant.IS_USE_NEW_SIGN_API, scene);
    }

    /**
     * 确认支付宝支付 订阅
     *
     * @param activity
     * @param vipType
     * @param price
     * @param callback
     * @param source
     * @param map
     */
    public final void payWithConfirm(final Activity activity, final String vipType, final double price,
                                     final UserManager.Callback callback, final String source, final Map<String, String> map,
                                     final String scene) {
        // Keeps the caller's scene and passes doubleEnded as false.
        payWithConfirmCommon(activity, vipType, price, callback, source, map, scene, false);
    }

    /**
     * 带回调 自定义金额 订阅
     *
     * @param activity
     * @param vipType    VIP类型：
     *                   term       需要充值vip类型
     *                   一天（term="-1"）
     *                   三天（term="-3"）
     *                   七天（term="-7"）
     *                   一个月(term="1")
     *                   三个月(term="3")
     *                   六个月 (term="6")
     *                   一年(term="12")
     *                   两年(term="24")
     *                   永久(term="13")
     * @param price      默认:0:未传入默认套餐价格,自定义价格
     * @param callback
     * @param source     支付 渠道 来源
     * @param map        自定参数（额外的）
     * @param doubleEnded
     */
    @Override
    public final void pay(final Activity activity, final String vipType, final double price,
                          final UserManager.Callback callback, final String source, final Map<String, String> map, String scene, boolean doubleEnded) {
        // Routes to the nine-argument pay, the only direct-pay path that adds a doubleEnded field
        // to the order request.
        pay(activity, vipType, price, callback, source, map, PayConstant.IS_USE_NEW_SIGN_API, scene, doubleEnded);
    }

    /**
     * 确认支付宝支付 订阅
     *
     * @param activity
     * @param vipType
     * @param price
     * @param callback
     * @param source
     * @param map
     */
    public final void payWithConfirm(final Activity activity, final String vipType, final double price,
                                     final UserManager.Callback callback, final String source, final Map<String, String> map,
                                     final boolean doubleEnded) {
        // Passes an empty scene together with the caller's doubleEnded flag to the pay dialog.
        payWithConfirmCommon(activity, vipType, price, callback, source, map, "", doubleEnded);
    }

    /**
     * Creates a server order and runs payment for a logged-in user who is not a permanent VIP. A
     * permanent VIP gets a toast and an early return, and no callback is invoked. Otherwise the
     * method resolves the price, builds the request params and posts them. On a successful order
     * it starts PayTask on a new thread, whose result reaches AliHandler as PAY_FINISH.
     */
    public final void pay(final Activity activity, final String vipType, double price,
                          final UserManager.Callback callback, final String source, final Map<String, String> map,
                          boolean isUseNewApi, String scene) {
        double defaultPrice;
        // vipType must not be null, because switching on a null String throws
        // NullPointerException. An unrecognized term leaves the plan price at 0.
        switch (vipType) {
            case "-1":
                defaultPrice = CommonConfig.getInstance().getOneDayPrice();
                break;
            case "-3":
                defaultPrice = CommonConfig.getInstance().getThreeDaysPrice();
                break;
            case "-7":
                defaultPrice = CommonConfig.getInstance().getSevenDaysPrice();
                break;
            case "1":
                defaultPrice = CommonConfig.getInstance().getOneMonthPrice();
                break;
            case "3":
                defaultPrice = CommonConfig.getInstance().getThreeMonthsPrice();
                break;
            case "6":
                defaultPrice = CommonConfig.getInstance().getSixMonthsPrice();
                break;
            case "12":
                defaultPrice = CommonConfig.getInstance().getOneYearPrice();
                break;
            case "24":
                defaultPrice = CommonConfig.getInstance().getTwoYearsPrice();
                break;
            case "13":
                defaultPrice = CommonConfig.getInstance().getPermanentPrice();
                break;
            default:
                defaultPrice = 0;
                break;
        }
        // A positive caller price overrides the plan price, while 0, negatives and NaN keep it.
        // For example, vipType "12" with price 0 charges the configured one-year price, and the
        // same term with price 9.9 charges 9.9.
        if (price > 0) {
            defaultPrice = price;
        }

        // Copied to a final local so the payment thread can record the resolved price in the
        // result bean.
        final double finalPrice = defaultPrice;
        if (UserInfoManager.isLogin()) {
            if (UserManager.getInstance().isPermanentVip()) {
                ToastUtil.show(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip));
                return;
            }

            Map<String, String> params = new HashMap<>();
            // Install time and first launch time are sent only when package info is available and
            // each time is non-zero. A missing stored launch time reads as 0 and is treated as
            // unknown.
            PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
            if (packageInfo != null) {
                long firstLaunchTime = SPUtil.getLong("wm_first_launch_time", 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                String install_time = firstInstallTime == 0 ? "" : TimeUtils.millis2String(firstInstallTime);
                String activeDate = firstLaunchTime == 0 ? "" : TimeUtils.millis2String(firstLaunchTime);
                if (!TextUtils.isEmpty(install_time)) {
                    params.put("install_time", install_time);
                }
                if (!TextUtils.isEmpty(activeDate)) {
                    params.put("activeDate", activeDate);
                }
                // body joins both times with a dash and is omitted only when both are empty. When
                // just one is known the dash is kept, which leaves a leading or trailing dash.
                String body = TextUtils.isEmpty(install_time) && TextUtils.isEmpty(activeDate) ? "" :
                        (install_time + "-" + activeDate);
                if (!TextUtils.isEmpty(body)) {
                    params.put("body", body);
                }
            }
            params.put("app_id", CommonConfig.getInstance().getAliAppId());
            params.put("subject", UserCommonUtil.getPayDesc(vipType, scene));
            // The decimal separator is forced to a dot because default symbols follow the device
            // locale, which could otherwise turn 19.9 into "19,90" instead of "19.90".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            params.put("total_amount", decimalFormat.format(defaultPrice));
            params.put("vipType", vipType);
            String userId = UserInfoManager.getOpenId();
            params.put("userId", userId);
            String packageName = AppInfoUtil.getPackageName();
            params.put("packageName", packageName);
            // With the new API, a nonce, a timestamp and a sign from Api.paySign are added. The
            // sign covers the user, package, term and the same formatted amount, so it matches
            // total_amount exactly. The request then goes to PayConstant.ALI_PAY_NEW instead of
            // Api.ALI_PAY.
            if (isUseNewApi) {
                String noncestr = Api.genNonceStr();
                String timestamp = Api.getTimeStamp();
                params.put("noncestr", noncestr);
                params.put("timestamp", timestamp);
                params.put("sign", Api.paySign(noncestr, timestamp, userId, packageName, vipType,
                        decimalFormat.format(defaultPrice), 1));
            }
            // Caller entries are copied last, so any key they share with the built params replaces
            // the built value, sign included.
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            // onStart shows a loading dialog, and both onSuccess and onError dismiss it before
            // they act.
            HttpUtil.post(isUseNewApi ? PayConstant.ALI_PAY_NEW : Api.ALI_PAY, null, params, new HttpUtil.Callback() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.e(TAG, "aliPay:" + json);
                    LoadingUtil.dismissLoading();
                    final AliPayOrderBean bean = JsonUtil.parseAliPayOrderResult(json);
                    // Only an order marked successful reaches the payment SDK. Otherwise the
                    // server message is shown and the caller gets onError.
                    if (bean.isSucc()) {
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                // payV2 blocks until the payment screen returns, which is why it
                                // runs on its own thread. The result map is wrapped with the
                                // source, activity, callback, term and price, so AliHandler has
                                // everything it needs without shared fields.
                                Map<String, String> result = alipay.payV2(bean.getData(), true);
                                Message msg = new Message();
                                msg.what = PAY_FINISH;
                                AliPayResultBean aliPayResultBean = new AliPayResultBean(result);
                                aliPayResultBean.setSource(source);
                                aliPayResultBean.setActivity(activity);
                                aliPayResultBean.setCallback(callback);
                                aliPayResultBean.setVipType(vipType);
                                aliPayResultBean.setPrice(finalPrice);
                                msg.obj = aliPayResultBean;
                                // The message is delivered on mHandler's Looper, so the result
                                // handling does not run on this worker thread.
                                mHandler.sendMessage(msg);
                                // The start event is tracked only after the result has been
                                // posted, using the out_trade_no that the bean reads from the SDK
                                // result.
                                TrackUserUtil.trackAlipay("start", aliPayResultBean.getVipType(),
                                        aliPayResultBean.getPrice(), aliPayResultBean.getOut_trade_no(), aliPayResultBean.getSource());
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtil.show(bean.getMsg());
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                }

                @Override
                public void onError() {
                    LoadingUtil.dismissLoading();
                    ToastUtil.show(activity.getString(R.string.wm_network_error));
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onStart() {
                    LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading));
                }
            });
        } else {
            // Not logged in: log in through Alipay first, then re-enter this method with the
            // original arguments. The caller's price is passed unchanged rather than the resolved
            // one, so pricing is resolved again on the retry.
            login(activity, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    pay(activity, vipType, price, callback, source, map, isUseNewApi, scene);
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Same flow as the eight-argument pay, with one extra request field, doubleEnded, sent as the
     * string "true" or "false". A change to pricing, params or result handling has to be made in
     * both methods to keep them in step.
     */
    public final void pay(final Activity activity, final String vipType, double price,
                          final UserManager.Callback callback, final String source, final Map<String, String> map,
                          boolean isUseNewApi, String scene, boolean doubleEnded) {
        double defaultPrice;
        switch (vipType) {
            case "-1":
                defaultPrice = CommonConfig.getInstance().getOneDayPrice();
                break;
            case "-3":
                defaultPrice = CommonConfig.getInstance().getThreeDaysPrice();
                break;
            case "-7":
                defaultPrice = CommonConfig.getInstance().getSevenDaysPrice();
                break;
            case "1":
                defaultPrice = CommonConfig.getInstance().getOneMonthPrice();
                break;
            case "3":
                defaultPrice = CommonConfig.getInstance().getThreeMonthsPrice();
                break;
            case "6":
                defaultPrice = CommonConfig.getInstance().getSixMonthsPrice();
                break;
            case "12":
                defaultPrice = CommonConfig.getInstance().getOneYearPrice();
                break;
            case "24":
                defaultPrice = CommonConfig.getInstance().getTwoYearsPrice();
                break;
            case "13":
                defaultPrice = CommonConfig.getInstance().getPermanentPrice();
                break;
            default:
                defaultPrice = 0;
                break;
        }
        // Same override rule as the other pay: only a positive price replaces the plan price.
        if (price > 0) {
            defaultPrice = price;
        }

        final double finalPrice = defaultPrice;
        if (UserInfoManager.isLogin()) {
            if (UserManager.getInstance().isPermanentVip()) {
                ToastUtil.show(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip));
                return;
            }

            Map<String, String> params = new HashMap<>();
            PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
            if (packageInfo != null) {
                long firstLaunchTime = SPUtil.getLong("wm_first_launch_time", 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                String install_time = firstInstallTime == 0 ? "" : TimeUtils.millis2String(firstInstallTime);
                String activeDate = firstLaunchTime == 0 ? "" : TimeUtils.millis2String(firstLaunchTime);
                if (!TextUtils.isEmpty(install_time)) {
                    params.put("install_time", install_time);
                }
                if (!TextUtils.isEmpty(activeDate)) {
                    params.put("activeDate", activeDate);
                }
                String body = TextUtils.isEmpty(install_time) && TextUtils.isEmpty(activeDate) ? "" :
                        (install_time + "-" + activeDate);
                if (!TextUtils.isEmpty(body)) {
                    params.put("body", body);
                }
            }
            params.put("app_id", CommonConfig.getInstance().getAliAppId());
            params.put("subject", UserCommonUtil.getPayDesc(vipType, scene));
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            params.put("total_amount", decimalFormat.format(defaultPrice));
            params.put("vipType", vipType);
            String userId = UserInfoManager.getOpenId();
            params.put("userId", userId);
            String packageName = AppInfoUtil.getPackageName();
            params.put("packageName", packageName);
            // Put before the caller's map is merged, so a doubleEnded entry in that map replaces
            // this value.
            params.put("doubleEnded", String.valueOf(doubleEnded));
            if (isUseNewApi) {
                String noncestr = Api.genNonceStr();
                String timestamp = Api.getTimeStamp();
                params.put("noncestr", noncestr);
                params.put("timestamp", timestamp);
                params.put("sign", Api.paySign(noncestr, timestamp, userId, packageName, vipType,
                        decimalFormat.format(defaultPrice), 1));
            }
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            HttpUtil.post(isUseNewApi ? PayConstant.ALI_PAY_NEW : Api.ALI_PAY, null, params, new HttpUtil.Callback() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.e(TAG, "aliPay:" + json);
                    LoadingUtil.dismissLoading();
                    final AliPayOrderBean bean = JsonUtil.parseAliPayOrderResult(json);
                    // A failed order never starts the payment thread, so no PAY_FINISH message is
                    // posted for it.
                    if (bean.isSucc()) {
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                // Blocking call, kept off the thread that runs HttpUtil callbacks.
                                Map<String, String> result = alipay.payV2(bean.getData(), true);
                                Message msg = new Message();
                                msg.what = PAY_FINISH;
                                AliPayResultBean aliPayResultBean = new AliPayResultBean(result);
                                aliPayResultBean.setSource(source);
                                aliPayResultBean.setActivity(activity);
                                aliPayResultBean.setCallback(callback);
                                aliPayResultBean.setVipType(vipType);
                                aliPayResultBean.setPrice(finalPrice);
                                msg.obj = aliPayResultBean;
                                mHandler.sendMessage(msg);
                                TrackUserUtil.trackAlipay("start", aliPayResultBean.getVipType(),
                                        aliPayResultBean.getPrice(), aliPayResultBean.getOut_trade_no(), aliPayResultBean.getSource());
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtil.show(bean.getMsg());
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                }

                @Override
                public void onError() {
                    LoadingUtil.dismissLoading();
                    ToastUtil.show(activity.getString(R.string.wm_network_error));
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onStart() {
                    LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading));
                }
            });
        } else {
            login(activity, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    // The retry after login keeps doubleEnded as well as the caller's original
                    // price.
                    pay(activity, vipType, price, callback, source, map, isUseNewApi, scene, doubleEnded);
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Instead of creating an order directly, shows PayDialog for the term and price and lets the
     * dialog drive the payment. A logged-out user first sees the v2 login dialog and gets the pay
     * dialog only after a successful login.
     */
    public final void payWithConfirmCommon(final Activity activity, final String vipType, double price,
                                           final UserManager.Callback callback, final String source,
                                           final Map<String, String> map, final String scene, final boolean doubleEnded) {
        double defaultPrice;
        switch (vipType) {
            case "-1":
                defaultPrice = CommonConfig.getInstance().getOneDayPrice();
                break;
            case "-3":
                defaultPrice = CommonConfig.getInstance().getThreeDaysPrice();
                break;
            case "-7":
                defaultPrice = CommonConfig.getInstance().getSevenDaysPrice();
                break;
            case "1":
                defaultPrice = CommonConfig.getInstance().getOneMonthPrice();
                break;
            case "3":
                defaultPrice = CommonConfig.getInstance().getThreeMonthsPrice();
                break;
            case "6":
                defaultPrice = CommonConfig.getInstance().getSixMonthsPrice();
                break;
            case "12":
                defaultPrice = CommonConfig.getInstance().getOneYearPrice();
                break;
            case "24":
                defaultPrice = CommonConfig.getInstance().getTwoYearsPrice();
                break;
            case "13":
                defaultPrice = CommonConfig.getInstance().getPermanentPrice();
                break;
            default:
                defaultPrice = 0;
                break;
        }
        // 未传入有效价格时使用默认套餐价格
        if (!(price > 0)) {
            // The negated test sends NaN, zero and negatives to the plan price. For example, price
            // -1 with term "3" becomes the configured three-month price.
            price = defaultPrice;
        }

        if (UserInfoManager.isLogin()) {
            // PayDialog.payWay is a static field shared by all dialogs, so it is set right before
            // each dialog is built.
            PayDialog.payWay = 1;
            UserManager.getInstance()
                    .getPayDialog(activity, vipType, price, callback, source, map, scene, doubleEnded).show();
        } else {
            // Captured as a final copy because price is reassigned above, and the anonymous
            // callback can only capture effectively final values.
            final double finalPrice = price;
            UserManager.getInstance().getLoginDialogV2(activity, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    PayDialog.payWay = 1;
                    UserManager.getInstance()
                            .getPayDialog(activity, vipType, finalPrice, callback, source, map, scene, doubleEnded)
                            .show();
                }

                // A failed login notifies no callback, while a cancelled one reaches
                // callback.onCancel.
                @Override
                public void onError() {
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }).show();
        }
    }

    /**
     * Builds the signed auth string and runs AuthTask.authV2 on a new thread. The outcome reaches
     * AliHandler as AUTH_FINISH, which notifies the caller through the callback stored in the
     * bean. The auth string is the URL-encoded request pairs, then &, then "sign=" with the
     * URL-encoded signature of the sorted raw pairs.
     */
    @Override
    public final void login(final Activity activity, final UserManager.Callback callback) {
        // RSA2 is chosen only on whether a non-empty RSA2 key is configured.
        boolean isRsa2 = !TextUtils.isEmpty(CommonConfig.getInstance().getAliRSA2());
        Map<String, String> authInfoMap = buildAuthInfoMap(CommonConfig.getInstance().getAliPid(), CommonConfig.getInstance().getAliAppId(), isRsa2);
        final String authInfo = buildOrderParam(authInfoMap) + "&" + getSign(authInfoMap, CommonConfig.getInstance().getAliRSA2());
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                LogUtil.e(TAG, result.toString());

                Message msg = new Message();
                msg.what = AUTH_FINISH;
                // The raw result map goes into the bean together with the activity and callback,
                // which AliHandler reads back instead of relying on fields.
                AliAuthResultBean aliAuthResultBean = new AliAuthResultBean(result, true);
                aliAuthResultBean.setActivity(activity);
                aliAuthResultBean.setCallback(callback);
                msg.obj = aliAuthResultBean;
                // A newly started thread has no Looper, so prepare does not throw here. The
                // message itself is still delivered on mHandler's Looper.
                Looper.prepare();
                mHandler.sendMessage(msg);
                // 本线程的 Looper 上没有消息，退出后 loop() 即返回，线程随之结束
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Signs content with SHA256withRSA using a Base64 PKCS#8 private key and returns the Base64
     * signature. A bad or empty key, or any other failure, is printed and yields null, which
     * getSign turns into an empty sign value.
     */
    private String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(
                    Base64Util.decode(privateKey));
            // The key spec must be PKCS#8 encoded, because generatePrivate throws for other
            // encodings and the method then returns null.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(privateKeySpec);

            Signature signature = Signature.getInstance("SHA256WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));

            byte[] signed = signature.sign();

            return Base64Util.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Holder for lazy singleton creation: INSTANCE is built when getInstance first touches this
     * class.
     */
    private static class AliManagerHolder {
        private static final AliManager INSTANCE = new AliManager();
    }

    /**
     * Result of writeOff. onSuccess gets the user id from the server response, possibly empty.
     * onError covers server refusal, missing data, unparsable JSON and network failure.
     */
    private interface WriteOffCallback {
        void onSuccess(String realUserId);

        void onError();
    }

    /**
     * 核销支付宝授权用户ID
     *
     * @param activity 上下文
     * @param authCode 支付授权码
     */
    private static void writeOff(Activity activity, String authCode, WriteOffCallback callback) {
        // Sends the auth code, app id and package name to ALI_WRITE_OFF. callback may be null, in
        // which case the outcome is only logged and, on network failure, shown as a toast.
        Map<String, String> params = new HashMap<>();
        params.put("appId", CommonConfig.getInstance().getAliAppId());
        params.put("packageName", CommonConfig.getInstance().getContext().getPackageName());
        params.put("authCode", authCode);
        HttpUtil.post(PayConstant.ALI_WRITE_OFF, null, params, new HttpUtil.Callback() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, "ali_writeOff:" + json);
                LoadingUtil.dismissLoading();
                try {
                    JSONObject result = new JSONObject(json);
                    // succ defaults to false, so a response without that field counts as a
                    // failure.
                    boolean succ = result.optBoolean("succ", false);
                    if (succ) {
                        if (callback != null) {
                            // A successful response still needs a data field. A missing userId
                            // becomes an empty string, which the AUTH_FINISH path replaces with
                            // the SDK's user id.
                            if (result.has("data")) {
                                JSONObject data = result.optJSONObject("data");
                                callback.onSuccess(data.optString("userId", ""));
                            } else {
                                callback.onError();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is reported as onError, the same as a refused exchange.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError() {
                LoadingUtil.dismissLoading();
                // The network-error toast is shown even when callback is null, as in the delayed
                // retry from AliHandler.
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_login_loading));
            }
        });
    }

    private static boolean isActivityIsAlive(Activity activity) {
        // Guards dialog and toast calls, because showing or dismissing a dialog for a null or
        // destroyed Activity can throw.
        return activity != null && !activity.isDestroyed();
    }

    /**
     * ranNum 值意义
     * -1 支付未成功
     * 0 第一次查询
     * 1 第二次查询
     * 2 第三次查询，终止，提示
     *
     * @param activity
     * @param result
     * @param callback
     * @param ranNum
     */
    private static void requestVipInfoAndDelay(final Activity activity, final AliPayResultBean result,
                                               final UserManager.Callback callback, int ranNum) {
        // Refreshes user info after a delay and turns the payment status plus the refreshed VIP
        // flag into one callback. When the status is 9000 but the user is still not VIP, the
        // method calls itself with ranNum 1 and then 2. The longest path is therefore 1 s + 2 s +
        // 2 s of delay plus three refreshes. At ranNum 2 it reports success anyway, with a toast.
        // A null activity skips all of this and only records an analytics event.
        if (activity != null) {
            // Each call builds its own loading dialog. The retry branches dismiss the current one
            // before recursing, so only one is showing at a time.
            final AlertDialog alertDialog = LoadingUtil.createLoading(activity,
                    activity.getString(R.string.wm_progress_dialog_pay_loading_confirm));
            // Showing is posted to the Activity's UI thread, and the alive check runs there at the
            // moment of showing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog != null && isActivityIsAlive(activity)) {
                        alertDialog.show();
                    }
                }
            });
            // new Handler() binds to the calling thread's Looper, so each caller must run on a
            // thread that has one, otherwise the constructor throws. The delay is 2000 ms for
            // ranNum 1 and 2, and 1000 ms for 0 and -1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // updateUserInfo reports through one of three callbacks. Each one applies the
                    // same retry rule for status 9000 without VIP before it gives a final answer.
                    TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
                        @Override
                        public void onCancel() {
                            // Retries happen only for status 9000 without VIP at ranNum 0 or 1.
                            // Otherwise this falls through to callback.onCancel, whatever the
                            // payment status is.
                            if (TextUtils.equals(result.getResultStatus(), "9000")
                                    && !UserInfoManager.isVip()) {
                                if (ranNum == 0) {
                                    if (alertDialog != null && isActivityIsAlive(activity)) {
                                        alertDialog.dismiss();
                                    }
                                    requestVipInfoAndDelay(activity, result, callback, 1);
                                    return;
                                } else if (ranNum == 1) {
                                    if (alertDialog != null && isActivityIsAlive(activity)) {
                                        alertDialog.dismiss();
                                    }
                                    requestVipInfoAndDelay(activity, result, callback, 2);
                                    return;
                                }
                            }
                            if (callback != null) {
                                callback.onCancel();
                            }
                            if (alertDialog != null && isActivityIsAlive(activity)) {
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // Status 9000 with VIP confirmed reports success at any ranNum. 6001
                            // and every other status are reported once, with no retry.
                            switch (result.getResultStatus()) {
                                case "9000":
                                    if (!UserInfoManager.isVip()) {
                                        if (ranNum == 0) {
                                            if (alertDialog != null && isActivityIsAlive(activity)) {
                                                alertDialog.dismiss();
                                            }
                                            requestVipInfoAndDelay(activity, result, callback, 1);
                                            return;
                                        } else if (ranNum == 1) {
                                            if (alertDialog != null && isActivityIsAlive(activity)) {
                                                alertDialog.dismiss();
                                            }
                                            requestVipInfoAndDelay(activity, result, callback, 2);
                                            return;
                                        } else if (ranNum == 2) {
                                            TrackUserUtil.trackAlipay("success", result.getVipType(),
                                                    result.getPrice(), result.getOut_trade_no(), result.getSource());
                                            if (isActivityIsAlive(activity)) {
                                                ToastUtil.show(activity.getString(R.string.wm_pay_success_update_failure));
                                            }
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                        }
                                    } else {
                                        TrackUserUtil.trackAlipay("success", result.getVipType(),
                                                result.getPrice(), result.getOut_trade_no(), result.getSource());
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                    break;
                                case "6001":
                                    TrackUserUtil.trackAlipay("cancel", result.getVipType(),
                                            result.getPrice(), result.getOut_trade_no(), result.getSource());
                                    ToastUtil.show(activity.getString(R.string.wm_pay_dialog_pay_cancel));
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                    break;
                                default:
                                    TrackUserUtil.trackAlipay("fail", result.getVipType(),
                                            result.getPrice(), result.getOut_trade_no(), result.getSource());
                                    ToastUtil.show(activity.getString(R.string.wm_pay_dialog_pay_fail));
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                    break;
                            }
                            // For the final outcomes the dialog is dismissed after the callback.
                            // The retry branches return earlier, after dismissing their own
                            // dialog.
                            if (alertDialog != null && isActivityIsAlive(activity)) {
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (TextUtils.equals(result.getResultStatus(), "9000")
                                    && !UserInfoManager.isVip()) {
                                if (ranNum == 0) {
                                    if (alertDialog != null && isActivityIsAlive(activity)) {
                                        alertDialog.dismiss();
                                    }
                                    requestVipInfoAndDelay(activity, result, callback, 1);
                                    return;
                                } else if (ranNum == 1) {
                                    if (alertDialog != null && isActivityIsAlive(activity)) {
                                        alertDialog.dismiss();
                                    }
                                    requestVipInfoAndDelay(activity, result, callback, 2);
                                    return;
                                }
                            }
                            if (callback != null) {
                                // 6001 maps to onCancel and suppresses the error toast. Any other
                                // status gets onError and a toast with the refresh error text.
                                if (TextUtils.equals(result.getResultStatus(), "6001")) {
                                    callback.onCancel();
                                } else {
                                    callback.onError();
                                }
                            }
                            if (alertDialog != null && isActivityIsAlive(activity)) {
                                alertDialog.dismiss();
                            }
                            if (!TextUtils.equals(result.getResultStatus(), "6001")) {
                                ToastUtil.show(error);
                            }
                        }
                    }, true);
                }
            }, ranNum > 0 ? 2000 : 1000);
        } else {
            // Reached only with a null activity. No caller callback is invoked, and the analytics
            // event records the reason.
            JSONObject params = new JSONObject();
            try {
                params.put("reason", "AliManager activity=" + (activity == null ? "null" : "hasValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("pay_success_update_failure", params);
        }
    }

    /**
     * Starting ranNum for the post-payment check, marking the first of up to three refreshes.
     */
    public static final int DEFAULT_RESULT_CODE = 0;

    /**
     * Turns the PAY_FINISH and AUTH_FINISH messages posted by the worker threads into user-facing
     * results. A message whose obj is not the expected bean type is ignored.
     */
    private static class AliHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_FINISH: {
                    Object object = msg.obj;
                    if (object instanceof AliPayResultBean) {
                        final AliPayResultBean result = (AliPayResultBean) object;
                        final Activity activity = result.getActivity();
                        LogUtil.e(TAG, result.getResultStatus() + "--" + result.getResult() + "--" + result.getMemo());
                        final UserManager.Callback callback = result.getCallback();
                        // On status 9000 the VIP info for the term is saved locally first, so
                        // UserInfoManager reflects it while any server confirmation is still
                        // pending.
                        if (TextUtils.equals(result.getResultStatus(), "9000")) {
                            UserInfoManager.saveVipInfo(result.getVipType());
                            // With the update-service flag, success is confirmed through
                            // requestVipInfoAndDelay starting at ranNum 0. Without it, success is
                            // tracked and reported at once.
                            if (PayConstant.IS_USE_PAY_UPDATE_SERVICE) {
                                requestVipInfoAndDelay(activity, result, callback, DEFAULT_RESULT_CODE);
                            } else {
                                TrackUserUtil.trackAlipay("success", result.getVipType(), result.getPrice(), result.getOut_trade_no(), result.getSource());
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        } else {
                            // Any other status still refreshes user info once with ranNum -1 after
                            // 1 s, and the callback outcome is chosen inside that refresh.
                            requestVipInfoAndDelay(activity, result, callback, -1);
                        }
                    }
                    break;
                }
                case AUTH_FINISH: {
                    Object object = msg.obj;
                    if (object instanceof AliAuthResultBean) {
                        final AliAuthResultBean result = (AliAuthResultBean) object;
                        final Activity activity = result.getActivity();
                        // Login continues only when the status is 9000, the result code is 200 and
                        // at least one of user id and open id is present. Every other case shows
                        // the login-failure toast and calls onError.
                        if (TextUtils.equals(result.getResultStatus(), "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                            if (!TextUtils.isEmpty(result.getUser_id()) || !TextUtils.isEmpty(result.getAlipayOpenId())) {
                                // writeOff exchanges the auth code for a server-side user id
                                // before AuthManager.login runs. An empty id from the server falls
                                // back to the SDK's user id.
                                writeOff(activity, result.getAuthCode(), new WriteOffCallback() {
                                    @Override
                                    public void onSuccess(String realUserId) {
                                        AuthManager.login(activity, result.getAlipayOpenId(), 1,
                                                TextUtils.isEmpty(realUserId) ? result.getUser_id() : realUserId,
                                                result.getCallback());
                                    }

                                    @Override
                                    public void onError() {
                                        // On failure the login still goes ahead with the SDK's
                                        // user id. The exchange is tried once more 3 s later with
                                        // no callback, so its result never changes this login.
                                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("write_off_fail", null);
                                        AuthManager.login(activity, result.getAlipayOpenId(), 1, result.getUser_id(),
                                                result.getCallback());
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                writeOff(activity, result.getAuthCode(), null);
                                            }
                                        }, 3000);
                                    }
                                });
                            } else {
                                ToastUtil.show(activity.getString(R.string.wm_ali_login_fail));
                                if (result.getCallback() != null) {
                                    result.getCallback().onError();
                                }
                            }
                        } else {
                            ToastUtil.show(activity.getString(R.string.wm_ali_login_fail));
                            if (result.getCallback() != null) {
                                result.getCallback().onError();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
