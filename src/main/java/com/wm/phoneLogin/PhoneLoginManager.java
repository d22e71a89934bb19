/*
 * Runs the phone-number account flows of the login layer: bind a number to the signed-in user,
 * send an SMS code, log in by code, one-key or password, verify a number against a code, and read
 * the device's own number through the FlyVerify carrier SDK. A single lazily created instance
 * holds two pieces of state: the static RSA public key fetched once by getCode, and a flag that
 * preLogin sets from the carrier pre-verify result. Each network action posts through NetUtil and
 * then, in its callbacks, hides the loading dialog, shows a toast, reports failures to
 * BriefAnalysisManager and finally notifies the caller's callback. The SMS-code and verify
 * requests send their fields AES-encrypted under a random per-request secret, with that secret
 * RSA-encrypted under the cached public key, so the key must be fetched before those requests can
 * be built. init must run after the privacy flag is set, or the SDK policy is never submitted and
 * the version checks never run.
 */
package com.wm.phoneLogin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.peldevo.verify.CustomController;
import cn.peldevo.verify.FlyVerify;
import cn.peldevo.verify.PreVerifyCallback;
import cn.peldevo.verify.common.exception.VerifyException;

import com.wm.common.CommonConfig;
import com.wm.common.VersionIsNotMatchException;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.AuthConstant;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.auth.util.AESUtil;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.auth.util.RSAUtil;
import com.wm.common.user.bean.BaseBean;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginManager extends CommonPhoneLoginManager implements PhoneLogin {

    /**
     * The class simple name plus a fixed suffix; every log line in this class uses it, so log
     * filtering depends on the whole combined string.
     */
    private final String TAG = PhoneLoginManager.class.getSimpleName() + "phone_login";

    /**
     * The loginType value that login routes to the passwordless code path; the value 1 selects
     * password login instead.
     */
    public static final int CODE_LOGIN_TYPE = 0;//验证码登录
    /**
     * Written only by the preLogin callbacks: true after a carrier pre-verify completes, false
     * after one fails. It stays false until the first preLogin result arrives.
     */
    private boolean oneKeyLoginIsEnable = false;//是否支持一键登录，默认为false

    /**
     * Static, so one value is shared across the whole process. An empty string means the key has
     * not been fetched yet. getCode fills it and reads it, and verifyPhoneAndSecurityCode only
     * reads it.
     */
    private static String rsaPublicKey = "";

    /**
     * Private, so the holder below creates the only instance.
     */
    private PhoneLoginManager(){

    }

    /**
     * Passes a null logo, which leaves the icon already in CommonConfig unchanged.
     */
    public void init(Application application) {
        init(application, null);
    }

    public void init(Application application, String appLogoUrl) {
        // The flag defaults to false when it has never been stored, so until the user agrees to
        // the privacy policy this returns before the SDK policy is submitted and before the
        // version checks.
        if (!SPUtil.getBoolean("isPrivacyPolicyAgree", false)) {
            return;
        }
        LogUtil.e(TAG, "jiguangAuthInit=======>init();");
        // Submits the grant result true, along with a controller whose ten data-collection
        // switches all return false. The SDK is therefore told not to collect any of those data
        // kinds.
        FlyVerify.submitPolicyGrantResult(new CustomController() {
            @Override
            public boolean isSocietyPlatformDataEnable() {
                return false;
            }
            @Override
            public boolean isIpAddressEnable() {
                return false;
            }
            @Override
            public boolean isCellLocationDataEnable() {
                return false;
            }
            @Override
            public boolean isAppListDataEnable() {
                return false;
            }
            @Override
            public boolean isAndroidIdEnable() {
                return false;
            }
            @Override
            public boolean isAdvertisingIdEnable() {
                return false;
            }
            @Override
            public boolean isPhoneStateDataEnable() {
                return false;
            }
            @Override
            public boolean isWifiDataEnable() {
                return false;
            }
            @Override
            public boolean isLocationDataEnable() {
                return false;
            }
            @Override
            public boolean isOaidEnable() {
                return false;
            }
        }, true);
        // Only a non-empty URL replaces the configured app icon string; null and "" keep the
        // existing value.
        if (!TextUtils.isEmpty(appLogoUrl)) {//传入了图标则覆盖配置中的图标
            CommonConfig.getInstance().getAppInfo().appIconStr = appLogoUrl;
        }
        int mavenVersionCode = CommonConfig.getInstance().getMavenVersionCode();
        // Throws when the common module requires a phone-login version above 2; for example, a
        // required value of 3 gives 2 < 3 and throws. These checks run after the policy submission
        // and icon override, so those changes have already happened when the exception is thrown.
        if (2 < CommonConfig.getInstance().getNeedDependencyLibsVersionCode().phoneLogin) {
            throw new VersionIsNotMatchException("当前phone-login 模块版本过老，请参考 common文档  http://docs.example:8082  更新版本 ");
        }
        if (mavenVersionCode < 1) {
            throw new VersionIsNotMatchException("当前common 模块版本过老，请参考 common文档  http://docs.example:8082  更新版本 ");
        }
    }

    /**
     * The JVM initialises the holder class once, on the first call here. Exactly one instance is
     * created, even when several threads call at once.
     */
    public static PhoneLoginManager getInstance() {
        return PhoneLoginManager.PhoneLoginManagerHolder.INSTANCE;
    }

    private static class PhoneLoginManagerHolder {
        private static final PhoneLoginManager INSTANCE = new PhoneLoginManager();
    }


    private void getRsaPublicKey() {
    }

    /**
     * Skips the report entirely when the activity is null. Otherwise it sends a single errorMsg
     * parameter and uses the event name as both the event id and the event label.
     */
    private void trackErrorMsg(Activity activity, String analysisEventName, String errorMsg) {
        if (activity != null) {
            Map<String, String> errorParams = new HashMap<>();
            errorParams.put("errorMsg", errorMsg);
            BriefAnalysisManager.getInstance().onAnalysisCommonEvent(activity, analysisEventName, analysisEventName, errorParams, 32);
        }
    }

    @Override
    public void bindPhoneNumber(final Activity activity, Map<String, Object> data, final UserManager.Callback callback) {
        // String.valueOf turns a missing "mobile" entry into the text "null", which is then
        // checked by isValidPhone like any other string.
        final String phone = String.valueOf(data.get("mobile"));
        // An invalid number ends the call without calling the callback at all, so callers must not
        // wait for a result in this case.
        if (!isValidPhone(activity, phone)) {
            return;
        }
        // Binding needs a signed-in user because the request carries that user's access token.
        // Without one the user sees a toast and onError fires.
        if (!UserInfoManager.isLogin()) {
            ToastUtil.show(activity.getString(R.string.wm_login_first));
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        String packageName = AppInfoUtil.getPackageName();
        // Writes into the caller's map, so after this call the map also holds accessToken and
        // packageName.
        data.put("accessToken", com.wm.common.user.UserInfoManager.getAccessToken());
        data.put("packageName", packageName);
        NetUtil.post(Api.BIND_PHONE_NUMBER, null, data, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(com.wm.common.R.string.wm_progress_dialog_bind_loading));
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                LoadingUtil.dismissLoading();
                // getBoolean("succ") and getString("msg") throw when either key is missing. The
                // catch below then reports onError without showing any toast.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean succ = jsonObject.getBoolean("succ");
                    String errMsg = jsonObject.getString("msg");
                    if (succ) {
                        // The local phone is stored only after the server confirms the bind, so a
                        // failed bind leaves the previous number in place.
                        UserInfoManager.setPhone(phone);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                    // The server's message is shown on success and on failure, after the callback
                    // has already run.
                    ToastUtil.show(errMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                LogUtil.e(TAG, "bind phone fail, reason:" + errMsg);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public boolean checkOneKeyLoginIsEnableNoToast(Activity activity) {
        // Returns true on every call; the activity is not read and oneKeyLoginIsEnable is not
        // checked.
        return true;
    }

    @Override
    public void getCode(Activity activity, String phone, AuthAdapter.Callback callback, int smsType) {
        // Like bindPhoneNumber, an invalid number returns without notifying the callback.
        if (!isValidPhone(activity, phone)) {
            return;
        }
        // The key is fetched in two stages. When no public key is cached, this branch fetches one
        // and then calls getCode again, and that second call takes the else branch to send the
        // encrypted SMS request.
        if (TextUtils.isEmpty(rsaPublicKey)) {
            String packageName = AppInfoUtil.getPackageName();
            Map<String, Object> data = new HashMap<>();
            data.put("packageName", packageName);
            LogUtil.e(TAG, data.toString());
            NetUtil.post(Api.GET_RSA_PUBLIC_KEY, null, data, new NetUtil.Callback() {
                @Override
                public void onStart() {
                    LoadingUtil.showLoading(activity, activity.getString(com.wm.common.R.string.wm_progress_dialog_get_code_loading));
                }

                @Override
                public void onSuccess(String data) {
                    LogUtil.e(TAG, data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.optBoolean("succ")) {
                            String publicKeyStr = jsonObject.getJSONObject("data").getString("publicKey");
                            // key.substring(0, 16) requires the API key to have at least 16
                            // characters, otherwise it throws StringIndexOutOfBoundsException
                            // inside this callback. The first 16 characters are the AES key used
                            // to decrypt the delivered public key.
                            String key = CommonConfig.getInstance().getApiKey();
                            rsaPublicKey = AESUtil.decrypt(publicKeyStr, key.substring(0, 16));
                            if (!TextUtils.isEmpty(rsaPublicKey)) {
                                // The loading dialog is not dismissed before this retry; the
                                // second request's onStart shows it again and that request's
                                // callbacks dismiss it. This recursion happens only after
                                // rsaPublicKey is non-empty, so it re-enters at most once.
                                PhoneLoginManager.this.getCode(activity, phone, callback, smsType);
                                return;
                            }
                        }
                        // Reached when succ is false, or when the decrypted key is empty. Both
                        // cases are reported as an SMS send failure without tracking an analytics
                        // event.
                        LoadingUtil.dismissLoading();
                        ToastUtil.show("短信发送失败");
                        if (callback != null) {
                            callback.onError("短信发送失败");
                        }
                    } catch (JSONException e) {
                        LoadingUtil.dismissLoading();
                        e.printStackTrace();
                        ToastUtil.show("短信发送失败");
                        if (callback != null) {
                            callback.onError("短信发送失败");
                        }
                    }
                }

                @Override
                public void onError(String errMsg) {
                    LoadingUtil.dismissLoading();
                    ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                    LogUtil.e(TAG, "get code fail, reason:" + errMsg);
                    trackErrorMsg(activity, "send_verification_code_fail", errMsg);
                    if (callback != null) {
                        callback.onError(errMsg);
                    }
                }
            });
        } else {
            // This branch builds the signed payload from mobile, packageName and smsType, with
            // smsType sent as a string, for example "2" when smsType is 2.
            String packageName = AppInfoUtil.getPackageName();
            Map<String, Object> data = new HashMap<>();
            data.put("mobile", phone);
            data.put("packageName", packageName);
            data.put("smsType", String.valueOf(smsType));
            LogUtil.e(TAG, data.toString());
            //创建一个随机字符串
            String secret = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String noncestr = Api.genNonceStr();
            String timestamp = Api.getTimeStamp();
            data.put("noncestr", noncestr);
            data.put("timestamp", timestamp);
            // The signature is computed before "sign" is added to the map, so it covers the five
            // fields above and not itself. noncestr and timestamp must therefore be put in first.
            data.put("sign", Api.signNew(data));
            String json = new JSONObject(data).toString();
            LogUtil.e(TAG, ",jsonStr:" + json);
            // The JSON is AES-encrypted with the random secret, and the secret itself is
            // RSA-encrypted with the cached public key. The server needs both "data" and "pw" to
            // read the request.
            String dataStr = AESUtil.encrypt(json, secret);
            String pw = RSAUtil.encryptData(secret, rsaPublicKey);
            LogUtil.e(TAG, ",pw:" + pw);
            Map<String, Object> encryptData = new HashMap<>();
            // A null encryption result is left out of the map rather than sent as null, while
            // packageName is always sent in clear.
            if (dataStr != null) {
                encryptData.put("data", dataStr);
            }
            encryptData.put("packageName", packageName);
            if (pw != null) {
                encryptData.put("pw", pw);
            }
            NetUtil.post(AuthConstant.CODE_ENCRYPT, null, encryptData, new NetUtil.Callback() {
                @Override
                public void onStart() {
                    LoadingUtil.showLoading(activity, activity.getString(com.wm.common.R.string.wm_progress_dialog_get_code_loading));
                }

                @Override
                public void onSuccess(String data) {
                    LogUtil.e(TAG, data);
                    LoadingUtil.dismissLoading();
                    BaseBean baseBean = AuthUtil.parseCodeResult(data);
                    if (baseBean.isSucc()) {
                        ToastUtil.show(baseBean.getMsg());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        String errMsg = null;
                        // When the server message contains the fixed send-failure text, the toast
                        // shows only that text. The analytics event and the callback still receive
                        // the full server message.
                        if (baseBean.getMsg().contains("短信发送失败")) {
                            errMsg = "短信发送失败";
                        } else {
                            errMsg = baseBean.getMsg();
                        }
                        ToastUtil.show(errMsg);
                        trackErrorMsg(activity, "send_verification_code_fail", baseBean.getMsg());
                        if (callback != null) {
                            callback.onError(baseBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(String errMsg) {
                    LoadingUtil.dismissLoading();
                    ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                    LogUtil.e(TAG, "get code fail, reason:" + errMsg);
                    trackErrorMsg(activity, "send_verification_code_fail", errMsg);
                    if (callback != null) {
                        callback.onError(errMsg);
                    }
                }
            });
        }

    }

    @Override
    public void getSimTypeAndLocalPhoneNumber(final Activity activity, final PhoneLogin.Callback callback, final int smsType) {
        // Fails with code 400 when one-key login is not available here. This call does not check
        // callback for null.
        if (!checkOneKeyLoginIsEnable(activity, R.string.wm_network_env_not_support)) {
            //没有获取电话号码可能性
            callback.onGetSimTypeAndPhoneNumberError(400, activity.getString(R.string.wm_network_error));
            return;
        }
        // The chain runs as carrier pre-verify, then one-key token, then server-side token parse.
        // A failure at any of these three stages ends with code 406 and the generic network error
        // text.
        preLogin(activity, new PreLoginCallback() {
            @Override
            public void onGetToken(String simType) {
                PhoneLoginManager.this.getOneKeyToken(activity, new TokenCallback() {
                    @Override
                    public void onGetToken(String token, String operator) {
                        PhoneLoginManager.this.parsePhoneToken(activity, token, new ParsePhoneCallback() {
                            @Override
                            public void onGetPhone(String phoneNumber) {
                                // The number is cached locally before the caller is told, so a
                                // later read of the local phone returns this number.
                                LocalPhoneInfoSP.saveLocalPhone(phoneNumber);//缓存号码
                                if (callback != null) {
                                    // simType here is whatever preLogin passed on, which is always
                                    // "" in this class. The middle argument is also fixed at "".
                                    callback.onGetSimTypeAndPhoneNumber(simType, "", phoneNumber);
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                ToastUtil.show(errMsg);
                                if (callback != null) {
                                    callback.onGetSimTypeAndPhoneNumberError(406, activity.getString(R.string.wm_network_error));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onGetSimTypeAndPhoneNumberError(406, activity.getString(R.string.wm_network_error));
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errInfo) {
                if (callback != null) {
                    callback.onGetSimTypeAndPhoneNumberError(406, activity.getString(R.string.wm_network_error));
                }
            }
        });

    }

    @Override
    public void login(Activity activity, String phone, String code, UserManager.Callback callback, int loginType) {
        if (!isValidPhone(activity, phone)) {
            return;
        }
        // loginType 0 uses the code path and 1 uses password login. Any other value returns
        // without a request or a callback.
        if (loginType == CODE_LOGIN_TYPE) {
            // 免密登录
            PhoneLoginManager.this.verificationCodeAndOneKeyLogin(activity, phone, code, callback);
        } else if (1 == loginType) {
            // 密码登录
            PhoneLoginManager.this.passwordLogin(activity, phone, code, callback);
        }
    }

    @Override
    public void oneKeyLogin(final Activity activity, final String phone, final UserManager.Callback callback) {
        // Unlike login, an invalid number here does notify the caller through onError.
        if (!isValidPhone(activity, phone)) {
            callback.onError();
            return;
        }
        // 免密登录
        PhoneLoginManager.this.verificationCodeAndOneKeyLogin(activity, phone, "", callback);
    }

    /**
     * 一键验证
     */
    @Override
    public void oneKeyVerify(final Activity activity, final String phone, final UserManager.Callback callback){
        // 能否一键登录的判断
        if (!checkOneKeyLoginIsEnable(activity, R.string.wm_network_env_not_support)) {
            // 不能一键登录
            callback.onError();
            return;
        }
        // 获取一键登录 token
        getOneKeyToken(activity, new TokenCallback() {
            // This path asks for the token directly, without running preLogin first, and passes
            // the token with the phone to verifyOneKeyLogin.
            @Override
            public void onGetToken(String token, String from) {
                // 获取 token 成功，校验一键登录
                PhoneLoginManager.this.verifyOneKeyLogin(activity, phone, token, callback);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 运营商预登录
     */
    @Override
    protected void preLogin(Context context, final PreLoginCallback callback) {
        // Only this method writes oneKeyLoginIsEnable, and it does so from the SDK's result
        // callbacks rather than when the call is made.
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void unused) {
                oneKeyLoginIsEnable = true;
                LogUtil.e(TAG, "preLogin onComplete");
                //预登陆成功
                if (callback != null) {
                    // Success carries no data from the SDK, so callers receive an empty sim type.
                    callback.onGetToken("");
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                oneKeyLoginIsEnable = false;
                // The cause's message, when a cause exists, is only logged; the callback receives
                // just the code and the top-level message.
                int code = e.getCode();
                String message = e.getMessage();
                Throwable cause = e.getCause();
                String detailErrMsg = null;
                if (cause != null) {
                    detailErrMsg = cause.getMessage();
                }

                //预登陆失败
                if (callback != null) {
                    callback.onError(code, message);
                }
                LogUtil.e(TAG, "onFailure,errCode:" + code + ",errMsg:" + message + ",errDetail:" + detailErrMsg);
            }
        });
    }

    /**
     * 验证码登录 / 一键登录
     */
    @Override
    public void verificationCodeAndOneKeyLogin(final Activity activity, final String phone, String code, final UserManager.Callback callback) {
        final String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        data.put("securityCode", code);
        data.put("packageName", packageName);
        // platformType is the build flavor from CommonConfig, sent unencrypted with the other
        // fields.
        data.put("platformType", CommonConfig.getInstance().getFlavor());
        NetUtil.post(Api.VERIFICATION_CODE_LOGIN, null, data, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(com.wm.common.R.string.wm_progress_dialog_login_loading));
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                LoadingUtil.dismissLoading();
                // Success is read from the response envelope first; the login payload is parsed
                // from the same string only when succ is true.
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                if (baseBean.isSucc()) {
                    ToastUtil.show(baseBean.getMsg());
                    LoginBean loginBean = AuthUtil.parseLoginResult(data);
                    // Identity, phone, login info and function list are all stored before the
                    // callback fires, so onSuccess handlers can read the new user state.
                    UserInfoManager.setOpenId(loginBean.getUserId());
                    UserInfoManager.setPhone(phone);
                    UserInfoManager.saveLoginInfo(loginBean, false);
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(data));
                    if (callback != null) {
                        // The caller is notified before the analytics event is built. A
                        // JSONException while building it is only printed and does not affect the
                        // login.
                        callback.onSuccess();
                    }
                    try {
                        JSONObject trackerJsonData = new JSONObject();
                        // For example, oneKeyLogin passes "" and gets type "phone_last_way", while
                        // a typed code such as "1234" gets "phone_code".
                        trackerJsonData.put("type", TextUtils.isEmpty(code) ? "phone_last_way" : "phone_code");
                        trackerJsonData.put("isNewPeople", loginBean.getIsNewUser());
                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_success", trackerJsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a server-side failure the user sees the generic network error text. The
                    // server's own message is sent only to analytics.
                    String errMsg = activity.getString(com.wm.common.R.string.wm_network_error);
                    ToastUtil.show(errMsg);
                    trackErrorMsg(activity, "verify_login_fail", baseBean.getMsg());
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                LoadingUtil.dismissLoading();
                String errorClientMsg = activity.getString(com.wm.common.R.string.wm_network_error);
                ToastUtil.show(errorClientMsg);
                LogUtil.e(TAG, "verificationCodeAndOneKeyLogin fail, reason:" + errMsg);
                trackErrorMsg(activity, "verify_login_fail", errMsg);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 校验手机号与验证码
     */
    @Override
    public void verifyPhoneAndSecurityCode(Activity activity, String phone, String securityCode, final UserManager.Callback callback) {
        // Invalid input returns without notifying the callback.
        if (!isValidVerifyPhoneInput(activity, phone, securityCode)) {
            return;
        }
        final String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        data.put("securityCode", securityCode);
        data.put("packageName", packageName);
        LogUtil.e(TAG, data.toString());
        //创建一个随机字符串
        String secret = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String noncestr = Api.genNonceStr();
        String timestamp = Api.getTimeStamp();
        data.put("noncestr", noncestr);
        data.put("timestamp", timestamp);
        data.put("sign", Api.signNew(data));
        String json = new JSONObject(data).toString();
        LogUtil.e(TAG, ",jsonStr:" + json);
        String dataStr = AESUtil.encrypt(json, secret);
        // This method does not fetch the key, so it relies on getCode having already stored
        // rsaPublicKey earlier in the process.
        String pw = RSAUtil.encryptData(secret, rsaPublicKey);
        LogUtil.e(TAG, ",pw:" + pw);
        Map<String, Object> encryptData = new HashMap<>();
        if (dataStr != null) {
            encryptData.put("data", dataStr);
        }
        encryptData.put("packageName", packageName);
        if (pw != null) {
            encryptData.put("pw", pw);
        }
        NetUtil.post(Api.VERIFY_PHONE_ENCRYPT, null, encryptData, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(com.wm.common.R.string.wm_progress_dialog_verify_phone_loading));
            }

            @Override
            public void onSuccess(String data) {

                LogUtil.e(TAG, data);
                LoadingUtil.dismissLoading();
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                if (baseBean.isSucc()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    // Here, unlike the login path, the server's message is shown to the user
                    // directly and is also used as the analytics error.
                    String errMsg = baseBean.getMsg();
                    ToastUtil.show(errMsg);
                    trackErrorMsg(activity, "verify_phone_fail", errMsg);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                LoadingUtil.dismissLoading();
                String errorClientMsg = activity.getString(com.wm.common.R.string.wm_network_error);
                ToastUtil.show(errorClientMsg);
                LogUtil.e(TAG, "verify login fail, reason:" + errMsg);
                trackErrorMsg(activity, "verify_phone_fail", errMsg);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

}
