/*
 * Handles phone-number login: a FlyVerify pre-verification, local length checks on the phone
 * number and SMS code, and several NetUtil POSTs that turn a one-key token, a password or operator
 * tokens into a logged-in user. Each request method builds a map holding the app package name,
 * posts it, and reads the reply with AuthUtil.parseCodeResult. The login methods store the user
 * id, phone, login info and function list in UserInfoManager before telling the caller. Failures
 * show a toast and go to the callback's error method, and every result arrives asynchronously.
 * checkOneKeyLoginIsEnable and clearPreLoginCache are protected, with fixed or empty bodies here,
 * so a subclass can override them.
 */
package com.wm.phoneLogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.peldevo.verify.FlyVerify;
import cn.peldevo.verify.PreVerifyCallback;
import cn.peldevo.verify.common.exception.VerifyException;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserManager;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.bean.BaseBean;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPhoneLoginManager {
    /**
     * The tag for the LogUtil calls in this class; only preLogin's onComplete logs under "test"
     * instead.
     */
    private final String TAG = CommonPhoneLoginManager.class.getSimpleName() + "phone_login";

    /**
     * Reports only through callback.onError: code 400 with the network-error text when the enable
     * check fails, otherwise code 0 with an empty message. onGetToken is not called here.
     */
    public void getOneKeyToken(Activity activity, TokenCallback callback) {
        // The base check ignores stringRes and returns true, so unless a subclass overrides it,
        // execution falls through to the code-0 branch.
        if (!checkOneKeyLoginIsEnable(activity, R.string.wm_network_env_not_support)) {
            callback.onError(400, activity.getString(R.string.wm_network_error));
            return;
        }
        if (callback != null) {
            callback.onError(0, "");
        }
    }

    /**
     * Returns true for any input, so the 400 path in getOneKeyToken can only happen through an
     * override.
     */
    protected boolean checkOneKeyLoginIsEnable(Activity activity, int stringRes) {
        return true;
    }

    /**
     * Result channel for getOneKeyToken; code 0 with an empty msg is what it sends when the enable
     * check passes.
     */
    interface TokenCallback {
        void onError(int code, String msg);

        void onGetToken(String code, String simType);
    }

    /**
     * Maps an operator code to the carrier's Chinese name by exact, case-sensitive match, with the
     * constant on the left so a null operator gives "" instead of throwing; for example "CUCC"
     * gives "联通", while "cucc" or null gives "".
     */
    public String getSimType(String operator) {
        if ("CMCC".equals(operator)) {
            return "移动";
        } else if ("CUCC".equals(operator)) {
            return "联通";
        } else if ("CTCC".equals(operator)) {
            return "电信";
        }
        return "";
    }

    /**
     * Empty here; a subclass can override it to drop cached pre-login state.
     */
    protected void clearPreLoginCache(Context context) {
    }

    /**
     * Starts FlyVerify pre-verification. Because onComplete receives Void, the callback always
     * gets onGetToken("") on success. On failure, only the exception's code and message reach the
     * callback.
     */
    protected void preLogin(Context context, PreLoginCallback callback) {
        FlyVerify.preVerify(new PreVerifyCallback() {
            public void onComplete(Void data) {
                LogUtil.e("test", "onComplete");
                if (callback != null) {
                    callback.onGetToken("");
                }
            }

            // 预取号失败
            public void onFailure(VerifyException e) {
                int errCode = e.getCode();
                String errMsg = e.getMessage();
                Throwable throwable = e.getCause();
                // Stays null when the exception has no cause, so the log line then reads
                // "errDetail:null". The cause's message is logged but never passed to the
                // callback.
                String errDetail = null;
                if (throwable != null) {
                    errDetail = throwable.getMessage();
                }
                LogUtil.e(TAG, "onFailure,errCode:" + errCode + ",errMsg:" + errMsg + ",errDetail:" + errDetail);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }


    protected boolean isValidVerifyPhoneInput(Activity activity, String phone, String code) {
        // Short-circuits: an invalid phone shows only the phone toast, and the code is then not
        // checked.
        return isValidPhone(activity, phone) && isValidCode(activity, code);
    }

    protected boolean isValidPhone(Activity activity, String phone) {
        // Only the length is checked, so any 11 characters pass; "1380013800" (10 characters)
        // fails and shows the phone-format toast.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.show(activity.getString(com.wm.common.R.string.wm_phone));
            return false;
        }
        return true;
    }

    protected boolean isValidCode(Activity activity, String code) {
        // Requires exactly 6 characters of any kind; null or empty also fails with the code toast.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtil.show(activity.getString(com.wm.common.R.string.wm_code));
            return false;
        }
        return true;
    }


    /**
     * Confirms that loginToken belongs to phone. onStart is empty, yet each outcome calls
     * LoadingUtil.dismissLoading, so a loading dialog shown before the call is closed here.
     */
    protected void verifyOneKeyLogin(Activity activity, String phone, String loginToken, UserManager.Callback loginCallback) {
        // This rejection happens before any request, so the dialog is dismissed and onError
        // reported at once.
        if (!isValidPhone(activity, phone)) {
            LoadingUtil.dismissLoading();
            loginCallback.onError();
            return;
        }
        String appPackageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", appPackageName);
        params.put("phone", phone);
        params.put("token", loginToken);

        // The server receives packageName, phone and token.
        NetUtil.post(Api.VERIFY_PHONE_JI_GUANG, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                LoadingUtil.dismissLoading();
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                if (baseBean.isSucc()) {
                    // Success only triggers UserManager's user-info refresh. Unlike the other
                    // login methods, nothing is written to UserInfoManager here.
                    UserManager.getInstance().updateUserInfo();
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                } else {
                    // A rejected verification clears the locally saved phone info, then toasts the
                    // server's message.
                    LocalPhoneInfoSP.clearLocalPhoneInfo();
                    ToastUtil.show(baseBean.getMsg());
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }
            }

            @Override
            public void onError(String error) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                LogUtil.e(TAG, "verifyOneKeyLogin fail, reason:" + error);
                if (loginCallback != null) {
                    loginCallback.onError();
                }
            }
        });
    }


    /**
     * Exchanges a one-key loginToken for a full login at ONE_KEY_LOGIN_JI_GUANG. It does not touch
     * the loading dialog, and the phone passed to the callback comes from the server's login data.
     */
    protected void parsePhoneTokenAndLogin(Activity activity, String loginToken, ParsePhoneCallback parsePhoneCallback) {
        String appPackageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", appPackageName);
        params.put("loginToken", loginToken);
        // platformType carries the build flavor from CommonConfig.
        params.put("platformType", CommonConfig.getInstance().getFlavor());

        NetUtil.post(Api.ONE_KEY_LOGIN_JI_GUANG, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                if (baseBean.isSucc()) {
                    LoginBean loginBean = AuthUtil.parseLoginResult(data);
                    // The server's message is toasted on success as well as on failure.
                    ToastUtil.show(baseBean.getMsg());
                    // The login state is saved in order: open id, phone, login info, then the
                    // feature list parsed from the same response. Only after that does onGetPhone
                    // run.
                    UserInfoManager.setOpenId(loginBean.getUserId());
                    UserInfoManager.setPhone(loginBean.getMobile());
                    UserInfoManager.saveLoginInfo(loginBean, false);
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(data));
                    if (parsePhoneCallback != null) {
                        parsePhoneCallback.onGetPhone(loginBean.getMobile());
                    }
                } else {
                    ToastUtil.show(baseBean.getMsg());
                    if (parsePhoneCallback != null) {
                        parsePhoneCallback.onError(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                LogUtil.e(TAG, "parsePhoneTokenAndLogin fail, reason:" + error);
                if (parsePhoneCallback != null) {
                    parsePhoneCallback.onError(error);
                }
            }
        });
    }

    /**
     * Posts the same parameters as parsePhoneTokenAndLogin, but to PARSE_LOCAL_PHONE_NUMBER, and
     * only resolves the phone number; no login state is saved.
     */
    protected void parsePhoneToken(Activity activity, String loginToken, ParsePhoneCallback parsePhoneCallback) {
        String appPackageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", appPackageName);
        params.put("loginToken", loginToken);
        params.put("platformType", CommonConfig.getInstance().getFlavor());

        NetUtil.post(Api.PARSE_LOCAL_PHONE_NUMBER, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                if (baseBean.isSucc()) {
                    String phone = "";
                    try {
                        // The number is the top-level "data" field read as a string. If that
                        // fails, the error is only printed and onGetPhone still receives "", so
                        // callers must handle an empty phone.
                        phone = new JSONObject(data).getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (parsePhoneCallback != null) {
                        parsePhoneCallback.onGetPhone(phone);
                    }
                } else {
                    ToastUtil.show(baseBean.getMsg());
                    if (parsePhoneCallback != null) {
                        parsePhoneCallback.onError(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                LogUtil.e(TAG, "parsePhoneToken fail, reason:" + error);
                if (parsePhoneCallback != null) {
                    parsePhoneCallback.onError(error);
                }
            }
        });
    }

    /**
     * Logs in with the phone and password. This is the only method here that shows the loading
     * dialog itself (in onStart) and dismisses it on both outcomes.
     */
    protected void passwordLogin(Activity activity, String phone, String password, final UserManager.Callback loginCallback) {
        String appPackageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("packageName", appPackageName);

        NetUtil.post(Api.LOGIN, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(com.wm.common.R.string.wm_progress_dialog_login_loading));
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                LoadingUtil.dismissLoading();
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                // The toast comes before the success check, so the server message shows whether
                // the login succeeded or failed.
                ToastUtil.show(baseBean.getMsg());
                if (baseBean.isSucc()) {
                    LoginBean loginBean = AuthUtil.parseLoginResult(data);
                    UserInfoManager.setOpenId(loginBean.getUserId());
                    // Stores the phone as the user typed it, whereas the token-based methods store
                    // loginBean.getMobile().
                    UserInfoManager.setPhone(phone);
                    UserInfoManager.saveLoginInfo(loginBean, false);
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(data));
                    // Sends a "login_success" analytics event with type "phone_password" and the
                    // new-user flag. A JSONException here is only printed, and the caller is still
                    // told of success.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "phone_password");
                        jsonObject.put("isNewPeople", loginBean.getIsNewUser());
                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_success", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }
            }

            @Override
            public void onError(String error) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                LogUtil.e(TAG, "password login fail, reason:" + error);
                if (loginCallback != null) {
                    loginCallback.onError();
                }
            }
        });
    }


    /**
     * Mob variant of the one-key login. The package name comes from activity.getPackageName()
     * instead of AppInfoUtil. The arguments are sent as opToken (token), token (accessToken) and
     * operator (spID).
     */
    protected void parsePhoneTokenAndLoginMob(Activity activity, String token, String accessToken, String spID, ParsePhoneCallback parsePhoneCallback) {
        String appPackageName = activity.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", appPackageName);
        params.put("opToken", token);
        params.put("token", accessToken);
        params.put("operator", spID);
        params.put("platformType", CommonConfig.getInstance().getFlavor());

        NetUtil.post(Api.ONE_KEY_LOGIN_MOB, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                BaseBean baseBean = AuthUtil.parseCodeResult(data);
                if (baseBean.isSucc()) {
                    // Success handling matches parsePhoneTokenAndLogin: toast, save the open id,
                    // server phone, login info and functions, then onGetPhone with the server's
                    // mobile.
                    LoginBean loginBean = AuthUtil.parseLoginResult(data);
                    ToastUtil.show(baseBean.getMsg());
                    UserInfoManager.setOpenId(loginBean.getUserId());
                    UserInfoManager.setPhone(loginBean.getMobile());
                    UserInfoManager.saveLoginInfo(loginBean, false);
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(data));
                    if (parsePhoneCallback != null) {
                        parsePhoneCallback.onGetPhone(loginBean.getMobile());
                    }
                } else {
                    ToastUtil.show(baseBean.getMsg());
                    if (parsePhoneCallback != null) {
                        parsePhoneCallback.onError(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(activity.getString(com.wm.common.R.string.wm_network_error));
                // This log text is the same as in parsePhoneTokenAndLogin, so a log line alone
                // does not show which of the two endpoints failed.
                LogUtil.e(TAG, "parsePhoneTokenAndLogin fail, reason:" + error);
                if (parsePhoneCallback != null) {
                    parsePhoneCallback.onError(error);
                }
            }
        });
    }

    /**
     * Result channel for the token-parsing methods. onError gets either the server's msg or
     * NetUtil's raw error string.
     */
    interface ParsePhoneCallback {
        void onGetPhone(String phone);

        void onError(String msg);
    }

    /**
     * Result channel for preLogin. onGetToken's operator is "" there, and errCode is
     * VerifyException's code.
     */
    interface PreLoginCallback {
        void onGetToken(String operator);

        void onError(int errCode, String msg);
    }
}
