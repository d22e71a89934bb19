/*
 * Runs one WeChat in-app payment from the pay call to the final result. A pay overload first
 * checks the item list against the total. It then checks that WeChat is installed and recent
 * enough, logs the user in if needed, and posts an order request to the server. The prepay fields
 * the server returns go to the SDK on a background thread. The SDK later hands its result to
 * payCallback, which tells the caller's Callback about cancel, success or failure. The pending
 * activity, callback, price and item list sit in static fields shared by every path, and each
 * outcome clears them. When PayConstant.IS_USE_PAY_UPDATE_SERVICE is set, success is reported only
 * after requestVipInfoAndDelay refreshes the user info.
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.pay.PayAdapter;
import com.wm.common.pay.PayConstant;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.pay.PayUtil;
import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.user.track.InnerPayTrackUtil;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.wm.common.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 微信支付管理工具类
 */
public final class WxPayManager implements PayAdapter {
    private static final String TAG = "WxPayManager";
    /**
     * Held weakly so a pending payment does not keep the starting Activity in memory; set once
     * validation and the WeChat check pass, and reset to null when the payment ends.
     */
    private static WeakReference<Activity> payCallActivity;
    /**
     * Caller's callback for the payment in flight; nulled after every outcome, so a later result
     * finds nothing to notify.
     */
    private static Callback payCallback;
    /**
     * SDK handle, created again on each pay call and used later by sendReq in the order callback
     * and by detachWxapi.
     */
    private IWXAPI iwxapi;
    /**
     * Order id taken from the server's order response and passed to every tracking call; unlike
     * the other payment fields it is not reset when a payment ends.
     */
    private static String outTradeId;
    /**
     * Total passed to pay; the order request sends it formatted with two decimals as total_fee.
     */
    private static double price;
    /**
     * Item list after PayUtil conversion, saved through UserInfoManager.saveFunctions on success
     * and sent with each tracking event.
     */
    private static List<PayInfoBean> payInfoBeans;

    /**
     * WxPayManager静态内部类
     */
    private static final class WxPayManagerHolder {
        /**
         * Holder idiom: the JVM runs this initializer once, the first time getInstance touches the
         * holder class.
         */
        private static final WxPayManager INSTANCE = new WxPayManager();
    }

    /**
     * 私有构造函数
     */
    private WxPayManager() {
    }

    public static WxPayManager getInstance() {
        return WxPayManagerHolder.INSTANCE;
    }


    /**
     * 解决 double 相乘因为精度问题不准确的问题
     *
     * @param d1 参数1
     * @param d2 参数2
     * @return 乘积
     */
    private int getProduct(double d1, int d2) {
        // Going through Double.toString gives the short decimal form, so 1.1 becomes exactly 1.1
        // and 1.1 × 100 gives 110, where plain double arithmetic gives 110.00000000000001.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        // intValue drops any fraction, so a price with more than two decimals is truncated: 1.005
        // × 100 = 100.5 becomes 100.
        return bd1.multiply(bd2).intValue();
    }

    /**
     * Activity是否存活
     *
     * @return true：存活，false：不存活
     */
    private boolean isActivityIsAlive() {
        // Each callback below re-checks this before touching the dialog, because the Activity may
        // be destroyed during the 3-second delay or the network refresh.
        return payCallActivity != null && payCallActivity.get() != null && !payCallActivity.get().isDestroyed();
    }

    /**
     * 延迟请求更新VIP信息，更新成功则回调支付成功
     */
    private void requestVipInfoAndDelay() {
        // Success is confirmed only if the starting Activity still exists; otherwise the else
        // branch sends an analytics event and invokes no callback.
        if (payCallActivity != null && payCallActivity.get() != null && !payCallActivity.get().isDestroyed()) {

            // The dialog is created at once but shown through runOnUiThread, because this may run
            // off the main thread.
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
            // that has one. After 3000 ms the user info is refreshed so the server has time to
            // record the purchase.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
                        /**
                         * 更新取消
                         */
                        @Override
                        public void onCancel() {
                            // Each of the three outcomes closes the dialog if the Activity is
                            // still alive and then clears the shared payment state, ending the
                            // payment.
                            if (payCallback != null) {
                                payCallback.onCancel();
                            }
                            if (alertDialog != null && isActivityIsAlive()) {
                                alertDialog.dismiss();
                            }
                            payCallActivity = null;
                            payCallback = null;
                            price = 0;
                            payInfoBeans = null;
                        }

                        /**
                         * 更新失败
                         *
                         * @param errorCode 错误信息
                         */
                        @Override
                        public void onError(String errorCode) {
                            if (payCallback != null) {
                                payCallback.onError();
                            }

                            if (alertDialog != null && isActivityIsAlive()) {
                                alertDialog.dismiss();
                            }

                            // The refresh error text goes straight to a toast, on top of the
                            // onError callback above.
                            ToastUtil.show(errorCode);
                            payCallActivity = null;
                            payCallback = null;
                            price = 0;
                            payInfoBeans = null;
                        }

                        /**
                         * 更新成功
                         */
                        @Override
                        public void onSuccess() {
                            if (alertDialog != null && isActivityIsAlive()) {
                                alertDialog.dismiss();
                            }

                            // The "success" event is tracked only here, after the refresh, in this
                            // mode; outTradeId still holds the id from the order response.
                            InnerPayTrackUtil.trackWechat("success", price, outTradeId, payInfoBeans);
                            if (payCallback != null) {
                                payCallback.onSuccess();
                            }
                            payCallActivity = null;
                            payCallback = null;
                            price = 0;
                            payInfoBeans = null;
                        }

                    }, true);
                }
            }, 3000);
        } else {
            // Logs why confirmation could not start. For example, when the reference exists but
            // its Activity was collected, the reason reads "WxPayManager
            // payCallActivity=hasValuepayCallActivity.get()null".
            JSONObject properties = new JSONObject();
            try {
                Activity mActivity = payCallActivity != null ? payCallActivity.get() : null;
                StringBuilder builder = new StringBuilder("WxPayManager payCallActivity=");
                builder.append(payCallActivity == null ? "null" : "hasValue");
                builder.append("payCallActivity.get()");
                builder.append(mActivity != null ? "hasValue" : "null");

                properties.put("reason", builder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("pay_success_update_failure", properties);
        }
    }

    /**
     * 未能下单（下单失败或支付前的登录未成功）：回调调用方并清除本次支付的状态
     *
     * @param isCancel true：用户取消，false：失败
     */
    private void payNotStarted(boolean isCancel) {
        // Shared exit for login cancel or error and for order-request failures, before any SDK
        // request is sent.
        if (payCallback != null) {
            if (isCancel) {
                payCallback.onCancel();
            } else {
                payCallback.onError();
            }
        }
        payCallActivity = null;
        payCallback = null;
        price = 0;
        payInfoBeans = null;
    }

    /**
     * Releases the handle created by the last pay call; a no-op if pay never reached createWXAPI.
     */
    public void detachWxapi() {
        if (iwxapi != null) {
            iwxapi.detach();
        }
    }

    /**
     * 支付回调
     *
     * @param baseResp 支付结果
     */
    public void payCallback(BaseResp baseResp) {
        // Set only when success confirmation is deferred, so the state stays for
        // requestVipInfoAndDelay's callbacks to read and clear.
        boolean debounce = false;
        switch (baseResp.errCode) {
            // User backed out inside WeChat: tracked as "cancel", a toast if the Activity
            // reference still resolves, then onCancel.
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消
                InnerPayTrackUtil.trackWechat("cancel", price, outTradeId, payInfoBeans);
                if (payCallActivity != null && payCallActivity.get() != null) {
                    ToastUtil.show(payCallActivity.get().getString(R.string.wm_pay_dialog_pay_cancel));         //支付取消
                }
                if (payCallback != null) {
                    payCallback.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 支付成功
                UserInfoManager.saveFunctions(payInfoBeans);
                if (PayConstant.IS_USE_PAY_UPDATE_SERVICE) {
                    //更新VIP信息成功才回调支付成功
                    debounce = true;
                    requestVipInfoAndDelay();
                } else {
                    InnerPayTrackUtil.trackWechat("success", price, outTradeId, payInfoBeans);
                    if (payCallback != null) {
                        payCallback.onSuccess();
                    }
                }

                break;
            // Both general and send failures are tracked as "fail" and reported through onError.
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:// 支付失败
                InnerPayTrackUtil.trackWechat("fail", price, outTradeId, payInfoBeans);
                if (payCallActivity != null && payCallActivity.get() != null) {
                    ToastUtil.show(payCallActivity.get().getString(R.string.wm_pay_dialog_pay_fail));
                }
                if (payCallback != null) {
                    payCallback.onError();
                }
                break;
            // Any other code notifies no one, but the state below is still cleared.
            default:
                break;
        }

        // All outcomes except the deferred success end the payment here.
        if (!debounce) {
            payCallActivity = null;
            payCallback = null;
            price = 0;
            payInfoBeans = null;
        }
    }


    /**
     * 微信支付
     *
     * @param activity          支付的Activity
     * @param payInfoBeans      支付的功能列表
     * @param price             价格
     * @param payDesc           支付标识 如：开通Vip，支付49元
     * @param callback          支付过程回调
     * @param callSrc           支付来源
     * @param extraParams       服务端需要的额外参数
     */
    @Override
    public void pay(final Activity activity, final List<PayInfoBean> payInfoBeans, final double price, final String payDesc, final Callback callback, final String callSrc, final Map<String, String> extraParams) {
        // Uses the globally configured signing mode instead of asking the caller.
        pay(activity, payInfoBeans, price, payDesc, callback, callSrc, extraParams, PayConstant.IS_USE_NEW_SIGN_API);
    }

    /**
     * 微信支付
     *
     * @param activity          支付的Activity
     * @param payInfoBeans      支付的功能列表
     * @param price             价格
     * @param payDesc           支付标识 如：开通Vip，支付49元
     * @param callback          支付过程回调
     * @param callSrc           支付来源
     * @param extraParams       服务端需要的额外参数
     * @param openNewSign       是否开启新签名方式
     */
    public void pay(final Activity activity, final List<PayInfoBean> payInfoBeans, final double price, final String payDesc, final Callback callback, final String callSrc, final Map<String, String> extraParams, final boolean openNewSign) {
        // Items are converted before validation, and the converted list is what is stored, priced
        // and sent.
        List<PayInfoBean> convertPayInfoBeans = PayUtil.checkPurchasingTypeIsNumAndSubscribe(payInfoBeans);
        if (convertPayInfoBeans.size() == 0) {
            throw new IllegalArgumentException("payInfoBeans size must greater than 0");
        }

        if (price <= 0) {
            throw new IllegalArgumentException("price must greater than 0");
        }

        // Sums item prices in hundredths and compares them with the total. For example, items 29.9
        // and 19.1 give 2990 + 1910 = 4900, which matches a price of 49.0 (4900); 29.9 alone would
        // throw. Zero-priced items pass.
        int totalPurchases = 0;
        for (PayInfoBean payInfoBean : convertPayInfoBeans) {
            if (payInfoBean.getPrice() < 0) {
                throw new IllegalArgumentException("func price cant less than 0");
            }
            totalPurchases += getProduct(payInfoBean.getPrice(), 100);
        }

        if (totalPurchases != getProduct(price, 100)) {
            throw new IllegalArgumentException("func total price not equal price");
        }

        // A fresh API object is registered with the configured app id on every call; all later SDK
        // calls in this payment use it.
        iwxapi = WXAPIFactory.createWXAPI(activity, null);
        iwxapi.registerApp(CommonConfig.getInstance().getWxAppId());//要在支付前调用到WXAPIFactory.createWXAPI，之后调用  IWXAPI的方法才有效。

        // This return happens before any state is stored and without calling the callback; only a
        // toast tells the user.
        if (!iwxapi.isWXAppInstalled() || iwxapi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {//微信未安装或当前微信版本是否支持微信支付
            ToastUtil.show(activity.getString(R.string.wm_wx_auth_not_support));
            return;
        }

        //保存登录后的回调上下文
        payCallActivity = new WeakReference<>(activity);
        // State is stored before the login branch so the login callbacks can report through
        // payNotStarted.
        payCallback = callback;
        this.payInfoBeans = convertPayInfoBeans;
        this.price = price;

        //判断是否已登录
        if (!UserInfoManager.isLogin()) {
            //未登录
            WxManager.getInstance().login(activity, new UserManager.Callback() {
                /**
                 * 弹出登录窗口 用户取消了登录授权
                 */
                @Override
                public void onCancel() {
                    // Login cancelled means the payment is reported as cancelled, not as failed.
                    payNotStarted(true);
                }

                /**
                 * 弹出登录窗口，服务器返回登录错误信息，登录失败
                 */
                @Override
                public void onError() {
                    payNotStarted(false);
                }

                /**
                 * 弹出登录窗口，授权成功
                 */
                @Override
                public void onSuccess() {
                    // After login succeeds, pay runs again from the top with the already converted
                    // list, so validation, the WeChat check and the state setup all repeat, now on
                    // the logged-in branch.
                    pay(activity, convertPayInfoBeans, price, payDesc, callback, callSrc, extraParams, openNewSign);
                }
            });
            return;
        }

        //调用服务器下单
        final Map<String, String> params = new HashMap<>();

        // Install and first-launch times are only sent when package info is available.
        PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
        if (null != packageInfo) {
            // A stored value of 0 means no first launch was recorded, and that field is left out
            // below.
            long firstLaunchMillis = SPUtil.getLong("wm_first_launch_time", 0);  //首次启动时间

            String firstLaunchTime = "";
            String firstInstallTime = "";

            // An install time of 0 is treated as unknown, the same as a missing launch time.
            if (packageInfo.firstInstallTime == 0) {
                firstInstallTime = "";
            } else {
                firstInstallTime = TimeUtils.millis2String(packageInfo.firstInstallTime);                   //包的安装时间
            }

            if (firstLaunchMillis == 0) {
                firstLaunchTime = "";
            } else {
                firstLaunchTime = TimeUtils.millis2String(firstLaunchMillis);    //包的启动时间
            }

            if (!TextUtils.isEmpty(firstInstallTime)) {
                params.put("install_time", firstInstallTime);   //包的安装时间
            }
            if (!TextUtils.isEmpty(firstLaunchTime)) {
                params.put("activeDate", firstLaunchTime);     //包的启动时间
            }

            // attach joins both times with a dash. With only the launch time known it becomes "-"
            // followed by that time; with neither known it is not sent.
            String attach = "";
            if (!TextUtils.isEmpty(firstInstallTime) || !TextUtils.isEmpty(firstLaunchTime)) {
                attach = firstInstallTime + "-" + firstLaunchTime;
            }
            if (!TextUtils.isEmpty(attach)) {
                params.put("attach", attach);   //包的启动时间和包的安装时间
            }
        }

        params.put("appid", CommonConfig.getInstance().getWxAppId());
        params.put("body", PayUtil.getPayDesc(payDesc));    //支付标识 如：开通Vip，支付49元
        params.put("spbill_create_ip", PayUtil.getLocalHostIP());

        // Forcing '.' keeps the amount parseable in locales whose decimal separator is a comma.
        // For example, 49.0 is sent as "49.00" and 9.999 as "10.00".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("0.00", symbols);
        params.put("total_fee", format.format(price));

        // The same "1" is passed to paySign below, so the signed vipType matches the one sent.
        params.put("vipType", "1");
        final String openId = UserInfoManager.getOpenId();
        params.put("userId", openId);

        final String packageName = AppInfoUtil.getPackageName();
        params.put("packageName", packageName);

        params.put("functions", PayUtil.wrapPayInfo(convertPayInfoBeans));

        // The signature covers the same nonce, timestamp, userId, packageName, vipType and
        // formatted total that go into params, so these values must stay in step.
        if(openNewSign){
            final String nonceStr = Api.genNonceStr();
            final String timestamp = Api.getTimeStamp();
            params.put("noncestr", nonceStr);
            params.put("timestamp", timestamp);
            params.put("sign", Api.paySign(nonceStr, timestamp, openId,
                    packageName, "1", format.format(price), 0));
        }

        // Extra parameters are applied last and overwrite any key set above with the same name,
        // including sign fields.
        if (extraParams != null && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        // The signing mode also picks the endpoint: the new-sign URL with signature fields, or
        // Api.WX_PAY without them.
        NetUtil.post(openNewSign ? PayConstant.WX_PAY_NEW : Api.WX_PAY, null, params, new NetUtil.Callback() {
            @Override
            public void onError(String message) {
                // A network failure closes the loading dialog, shows a toast and ends the payment
                // as an error; no SDK request is sent.
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                payNotStarted(false);
            }

            @Override
            public void onStart() {
                // Loading is shown through the library's shared dialog, which both onError and
                // onSuccess dismiss.
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading));
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                LoadingUtil.dismissLoading();
                final WXPayOrderBean payOrderBean = JsonUtil.parsePayOrderResult(result);
                // The trade id is stored before the success check, so it is set even when the
                // server rejects the order.
                outTradeId = payOrderBean.getOutTradeId();
                if (payOrderBean.isSucc()) {
                    // sendReq and the "start" tracking event run on a new thread. The SDK result
                    // later comes back through payCallback, which reads the state stored above.
                    new Thread(new Runnable() {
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

                            InnerPayTrackUtil.trackWechat("start", price, outTradeId, convertPayInfoBeans);
                        }
                    }).start();
                } else {
                    // A rejected order shows the server's message and ends the payment as an
                    // error.
                    ToastUtil.show(payOrderBean.getMsg());
                    payNotStarted(false);
                }
            }
        });
    }

    /**
     * 微信支付
     *
     * @param activity          支付的Activity
     * @param payInfoBeans      支付的功能列表
     * @param price             价格
     * @param payDesc           支付标识 如：开通Vip，支付49元
     * @param callback          支付过程回调
     * @param callSrc           支付来源
     * @param extraParams       服务端需要的额外参数
     * @param openNewSign       未使用，签名方式取 PayConstant.IS_USE_NEW_SIGN_API
     * @param isDoubleEnd       双端标识
     */
    @Override
    public void pay(final Activity activity, final List<PayInfoBean> payInfoBeans, final double price, final String payDesc, final Callback callback, final String callSrc, final Map<String, String> extraParams, final boolean openNewSign, final boolean isDoubleEnd) {
        // Passes isDoubleEnd through and an empty string for the last argument; the signing mode
        // comes from PayConstant.
        pay(activity, payInfoBeans, price, payDesc, callback, callSrc, extraParams, PayConstant.IS_USE_NEW_SIGN_API, isDoubleEnd, "");
    }

    /**
     * 微信支付
     *
     * @param activity          支付的Activity
     * @param payInfoBeans      支付的功能列表
     * @param price             价格
     * @param payDesc           支付标识 如：开通Vip，支付49元
     * @param callback          支付过程回调
     * @param callSrc           支付来源
     * @param extraParams       服务端需要的额外参数
     * @param openNewSign       是否开启新签名方式
     * @param isDoubleEnd       双端标识
     * @param thirdAppUserId    未使用
     */
    private void pay(final Activity activity, final List<PayInfoBean> payInfoBeans, final double price, final String payDesc, final Callback callback, final String callSrc, final Map<String, String> extraParams, final boolean openNewSign, final boolean isDoubleEnd, final String thirdAppUserId) {
        // Follows the same steps as the eight-argument overload; the order request also carries
        // the double-ended flag.
        List<PayInfoBean> convertPayInfoBeans = PayUtil.checkPurchasingTypeIsNumAndSubscribe(payInfoBeans);
        if (convertPayInfoBeans.size() == 0) {
            throw new IllegalArgumentException("payInfoBeans size must greater than 0");
        }

        if (price <= 0) {
            throw new IllegalArgumentException("price must greater than 0");
        }

        int totalPurchases = 0;
        for (PayInfoBean payInfoBean : convertPayInfoBeans) {
            if (payInfoBean.getPrice() < 0) {
                throw new IllegalArgumentException("func price cant less than 0");
            }
            totalPurchases += getProduct(payInfoBean.getPrice(), 100);
        }

        if (totalPurchases != getProduct(price, 100)) {
            throw new IllegalArgumentException("func total price not equal price");
        }

        iwxapi = WXAPIFactory.createWXAPI(activity, null);
        iwxapi.registerApp(CommonConfig.getInstance().getWxAppId());//要在支付前调用到WXAPIFactory.createWXAPI，之后调用  IWXAPI的方法才有效。

        // As in the other overload, this return reports nothing to the callback and leaves the
        // shared state untouched.
        if (!iwxapi.isWXAppInstalled() || iwxapi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {//微信未安装或当前微信版本是否支持微信支付
            ToastUtil.show(activity.getString(R.string.wm_wx_auth_not_support));
            return;
        }

        //保存登录后的回调上下文
        payCallActivity = new WeakReference<>(activity);
        payCallback = callback;
        this.payInfoBeans = convertPayInfoBeans;
        this.price = price;

        //判断是否已登录
        if (!UserInfoManager.isLogin()) {
            //未登录
            WxManager.getInstance().login(activity, new UserManager.Callback() {
                /**
                 * 弹出登录窗口 用户取消了登录授权
                 */
                @Override
                public void onCancel() {
                    payNotStarted(true);
                }

                /**
                 * 弹出登录窗口，服务器返回登录错误信息，登录失败
                 */
                @Override
                public void onError() {
                    payNotStarted(false);
                }

                /**
                 * 弹出登录窗口，授权成功
                 */
                @Override
                public void onSuccess() {
                    // After login, the payment re-enters through the public nine-argument
                    // overload, which takes the signing mode from PayConstant.IS_USE_NEW_SIGN_API
                    // and not from the true passed here.
                    pay(activity, convertPayInfoBeans, price, payDesc, callback, callSrc, extraParams, true, isDoubleEnd);
                }
            });
            return;
        }

        //调用服务器下单
        final Map<String, String> params = new HashMap<>();

        PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
        if (null != packageInfo) {
            long firstLaunchMillis = SPUtil.getLong("wm_first_launch_time", 0);  //首次启动时间

            String firstLaunchTime = "";
            String firstInstallTime = "";

            if (packageInfo.firstInstallTime == 0) {
                firstInstallTime = "";
            } else {
                firstInstallTime = TimeUtils.millis2String(packageInfo.firstInstallTime);                   //包的安装时间
            }

            if (firstLaunchMillis == 0) {
                firstLaunchTime = "";
            } else {
                firstLaunchTime = TimeUtils.millis2String(firstLaunchMillis);    //包的启动时间
            }

            if (!TextUtils.isEmpty(firstInstallTime)) {
                params.put("install_time", firstInstallTime);   //包的安装时间
            }
            if (!TextUtils.isEmpty(firstLaunchTime)) {
                params.put("activeDate", firstLaunchTime);     //包的启动时间
            }

            String attach = "";
            if (!TextUtils.isEmpty(firstInstallTime) || !TextUtils.isEmpty(firstLaunchTime)) {
                attach = firstInstallTime + "-" + firstLaunchTime;
            }
            if (!TextUtils.isEmpty(attach)) {
                params.put("attach", attach);   //包的启动时间和包的安装时间
            }
        }

        params.put("appid", CommonConfig.getInstance().getWxAppId());
        params.put("body", PayUtil.getPayDesc(payDesc));    //支付标识 如：开通Vip，支付49元
        params.put("spbill_create_ip", PayUtil.getLocalHostIP());

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("0.00", symbols);
        params.put("total_fee", format.format(price));

        params.put("vipType", "1");
        final String openId = UserInfoManager.getOpenId();
        params.put("userId", openId);

        final String packageName = AppInfoUtil.getPackageName();
        params.put("packageName", packageName);

        params.put("functions", PayUtil.wrapPayInfo(convertPayInfoBeans));

        // Sent as "true" or "false".
        params.put("doubleEnded", String.valueOf(isDoubleEnd));
        params.put("functions", PayUtil.wrapPayInfo(convertPayInfoBeans));

        if(openNewSign){
            final String nonceStr = Api.genNonceStr();
            final String timestamp = Api.getTimeStamp();
            params.put("noncestr", nonceStr);
            params.put("timestamp", timestamp);
            params.put("sign", Api.paySign(nonceStr, timestamp, openId,
                    packageName, "1", format.format(price), 0));
        }

        if (extraParams != null && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        // The endpoint choice and response handling match the eight-argument overload, so changes
        // to one usually belong in both.
        NetUtil.post(openNewSign ? PayConstant.WX_PAY_NEW : Api.WX_PAY, null, params, new NetUtil.Callback() {
            @Override
            public void onError(String message) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                payNotStarted(false);
            }

            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading));
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                LoadingUtil.dismissLoading();
                final WXPayOrderBean payOrderBean = JsonUtil.parsePayOrderResult(result);
                outTradeId = payOrderBean.getOutTradeId();
                if (payOrderBean.isSucc()) {
                    new Thread(new Runnable() {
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

                            // Sent from a background thread; the result arrives later through
                            // payCallback.
                            iwxapi.sendReq(req);

                            InnerPayTrackUtil.trackWechat("start", price, outTradeId, convertPayInfoBeans);
                        }
                    }).start();
                } else {
                    ToastUtil.show(payOrderBean.getMsg());
                    payNotStarted(false);
                }
            }
        });
    }
}
