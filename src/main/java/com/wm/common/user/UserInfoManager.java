/*
 * Keeps the signed-in user's session, VIP state and purchased functions in key-value preferences
 * through SPUtil, so every static method reads or writes shared keys such as "isLogin", "isR",
 * "timeExpire" and "functions" rather than fields. Login, registration and VIP purchase write
 * these keys, clearLoginInfo resets them, and the query methods derive VIP status and display text
 * from them. Expiry values are stored as "yyyy-MM-dd HH:mm:ss" strings; readers use only the first
 * ten characters. The date "2099-01-01" marks a permanent purchase and is matched literally in
 * several places.
 */
package com.wm.common.user;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.R;
import com.wm.common.ad.AdManager;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.bean.FunctionBean;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.bean.RegisterBean;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;
import com.wm.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * All members are static and the constructor is private, so the class is used only through its
 * static methods. The int login-way constants are what getUserInfo compares against
 * "lastLoginWay"; getUserInfoV2 uses a separate numbering taken from LastLoginPresenter.
 */
@Deprecated
public final class UserInfoManager {

    // 阿里免密登录登录方式
    public static final int ALI_LOGIN_WAY = 1;

    // 微信登录方式
    public static final int WX_LOGIN_WAY = 2;

    // 手机号码密码登录方式
    public static final int PHONE_LOGIN_WAY = 3;

    // QQ登录方式
    public static final int QQ_LOGIN_WAY = 4;

    // 微博登录方式
    public static final int WB_LOGIN_WAY = 5;

    // 华为登录方式
    public static final int HUAWEI_LOGIN_WAY = 6;

    // 阿里免密登录登录方式
    public static final String ALI_LOGIN_WAY_TAG = "ALI";

    // 微信登录方式
    public static final String WX_LOGIN_WAY_TAG = "WX";

    // 手机号码密码登录方式
    public static final String PHONE_LOGIN_WAY_TAG = "ZH";

    // QQ登录方式
    public static final String QQ_LOGIN_WAY_TAG = "QQ";

    // 微博登录方式
    public static final String WB_LOGIN_WAY_TAG = "WB";

    // 华为登录方式
    public static final String HUAWEI_LOGIN_WAY_TAG = "HUAWEI";

    // 将UserInfoManager的构造器私有化
    private UserInfoManager() {
    }

    /**
     * Resets the session keys to logged-out values. It does not touch "nickname", "openId",
     * "aliUserId", "lastLoginWay" or "timeStart", so those survive a logout and are still returned
     * by their getters.
     */
    public static void clearLoginInfo() {
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("phone", null);
        SPUtil.putString("timeExpire", null);
        SPUtil.putBoolean("isR", false);
        SPUtil.putString("accessToken", null);
        SPUtil.putString("userId", null);
        SPUtil.putBoolean("isSync", false);
        SPUtil.putInt("isNewUser", -1);
        SPUtil.putString("createDate", null);

        SPUtil.putBoolean("overdue", false);

        SPUtil.putString("functions", null);
        SPUtil.putString("vipType", null);
    }

    public static String getAccessToken() {
        return SPUtil.getString("accessToken");
    }

    public static String getAliUserId() {
        return SPUtil.getString("aliUserId");
    }

    /**
     * 获取功能到期时间 timeExpire=yyyy-MM-dd HH:mm:ss payType=-1/-3/-7 按天付费 payType=1/3/6/12 按月付费
     * payType=13 永久
     *
     * @param timeExpire 已有到期时间
     * @param payType    付费时长
     * @return 新的到期时间
     */
    public static String getFuncTimeExpire(String timeExpire, String payType) {
        // Computes a new expiry for one function. The base is the existing expiry's date, or today
        // if that date is earlier; the pay duration is then added. The result is always at
        // 00:00:00 and is formatted in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        long nowTimeMillis = calendar.getTimeInMillis();

        // Hours, minutes and seconds are zeroed but milliseconds are not, so the formatted string
        // still shows 00:00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (!TextUtils.isEmpty(timeExpire)) {
            // Only strings longer than ten characters are parsed, as "yyyy-MM-dd" from their first
            // ten characters. A malformed prefix throws from Integer.parseInt or from indexing the
            // split array. A null or short value leaves the base at today's midnight.
            if (timeExpire.length() > 10) {
                String subExpire = timeExpire.substring(0, 10);

                String[] subExpires = subExpire.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(subExpires[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(subExpires[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(subExpires[2]));
            }
        }

        long calendarTimeMillis = calendar.getTimeInMillis();
        // With no usable stored date the base is today's midnight, which is always earlier than
        // now, so this branch runs and the base stays today. A stored future date is kept, so new
        // time is added on top of it.
        if (nowTimeMillis > calendarTimeMillis) {// 系统时间大于已存数据
            calendar.setTimeInMillis(nowTimeMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }

        if ("-1".equals(payType)) {
            // The extra "+ 1" makes each day-based duration end one day later. With a base on day
            // 10, "-1" gives day 12 00:00:00 and "-7" gives day 18. Calendar is lenient by
            // default, so a day past the month's end rolls into the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1 + 1);
        } else if ("-3".equals(payType)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 3 + 1);
        } else if ("-7".equals(payType)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7 + 1);
        } else if ("1".equals(payType)) {
            // Month-based durations add the months and then one extra day. A base of day 5 in
            // month index 2 with "1" becomes day 6 in month index 3.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("3".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("6".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("12".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 12);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("13".equals(payType)) {
            // "13" ignores the base and sets 2099-01-01 00:00:00. That date is what isPermanentVip
            // and the display methods recognise. Any payType not listed, including null, returns
            // the base date unchanged.
            calendar.set(Calendar.YEAR, 2099);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        String returnDate = simpleDateFormat.format(calendar.getTime());

        return returnDate;
    }

    /**
     * 风格Id或功能Id获取功能信息
     *
     * @param functionId 风格Id、功能Id
     * @return 功能信息，未找到时为null
     */
    public static FunctionBean getFunction(String functionId) {
        // The stored JSON is parsed again on every call. The search is linear and returns the
        // first bean whose id matches. TextUtils.equals also counts two nulls as equal.
        List<FunctionBean> datas = UserJsonUtil.parseFunctions();
        for (FunctionBean functionBean : datas) {
            if (TextUtils.equals(functionBean.getFunctionId(), functionId)) {
                return functionBean;
            }
        }

        return null;
    }

    public static String getFunctions() {
        return SPUtil.getString("functions");
    }

    public static int getLastLoginWay() {
        return SPUtil.getInt("lastLoginWay");
    }

    public static String getNickName() {
        return SPUtil.getString("nickname");
    }

    public static String getOpenId() {
        return SPUtil.getString("openId");
    }

    public static String getPhone() {
        return SPUtil.getString("phone");
    }

    public static String getTimeExpire() {
        // Trims the stored "yyyy-MM-dd HH:mm:ss" to its date part, so "2099-01-01 00:00:00"
        // becomes "2099-01-01". Values of ten characters or fewer, including null, are returned as
        // stored.
        String timeExpire = SPUtil.getString("timeExpire");

        if (!TextUtils.isEmpty(timeExpire)) {
            if (timeExpire.length() > 10) {
                timeExpire = timeExpire.substring(0, 10);
            }
        }

        return timeExpire;
    }

    public static String getTimeStart() {
        return SPUtil.getString("timeStart");
    }

    public static String getUserId() {
        return SPUtil.getString("userId");
    }

    /**
     * Builds a one- or two-line description for display. When logged out it returns an empty
     * string. The first part depends on the stored login way; an unrecognised way adds no identity
     * text, but the expiry line can still be appended, starting with a newline.
     */
    public static String getUserInfo(Activity activity) {
        StringBuilder sb = new StringBuilder();

        if (UserInfoManager.isLogin()) {
            int lastLoginWay = UserInfoManager.getLastLoginWay();

            if (lastLoginWay == ALI_LOGIN_WAY) {
                sb.append(activity.getString(R.string.wm_login_dialog_ali));
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");

            } else if (lastLoginWay == WX_LOGIN_WAY) {
                sb.append(activity.getString(R.string.wm_login_dialog_wx));
                sb.append(":");
                sb.append(UserInfoManager.getNickName());
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            } else if (lastLoginWay == PHONE_LOGIN_WAY) {
                sb.append(activity.getString(R.string.wm_login_dialog_phone));
                sb.append(":");
                sb.append(UserInfoManager.getPhone());

            } else if (lastLoginWay == QQ_LOGIN_WAY) {
                sb.append(activity.getString(R.string.wm_login_dialog_qq));
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            } else if (lastLoginWay == WB_LOGIN_WAY) {
                sb.append(activity.getString(R.string.wm_login_dialog_weibo));
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            } else if (lastLoginWay == HUAWEI_LOGIN_WAY) {
                // Unlike the other branches, the Huawei label is a literal here instead of a
                // string resource, so it is not localised.
                sb.append("华为[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            }

            String timeExpire = UserInfoManager.getTimeExpire();

            // VIP means "isR" is set and the date is not past. The permanent date is shown with
            // the permanent resource text instead of the date itself.
            if (UserInfoManager.isVip()) {
                sb.append("\n");

                String resultTimeExpire;
                if ("2099-01-01".equals(timeExpire)) {
                    resultTimeExpire = activity.getString(R.string.wm_vip_timeExpire,
                            activity.getString(R.string.wm_vip_timeExpire_permanent));

                } else {
                    resultTimeExpire = activity.getString(R.string.wm_vip_timeExpire, timeExpire);
                }

                sb.append(resultTimeExpire);
            } else {
                // For a non-VIP, a line is added only when an expiry exists and has passed. A user
                // who never paid, or whose "isR" is false while the date is still in the future,
                // gets just the identity line.
                if (!TextUtils.isEmpty(timeExpire)) {
                    if (UserInfoManager.isOverdue()) {
                        sb.append("\n");
                        sb.append(activity.getString(R.string.wm_vip_timeExpire_overdue, timeExpire));
                    }
                }
            }
        }


        return sb.toString();
    }

    public static String getUserInfoV2(Activity activity) {
        StringBuilder sb = new StringBuilder();

        if (UserInfoManager.isLogin()) {
            // Same output as getUserInfo, except that the login way comes from LastLoginPresenter:
            // 4 is Ali, 3 is WeChat, 0, 1 and 2 are phone, 6 is QQ, 5 is Weibo and 7 is Huawei.
            int lastLoginway = LastLoginPresenter.getLastLoginway();

            // 登录方式取值见LastLoginPresenter
            if (lastLoginway == 4) {
                sb.append(activity.getString(R.string.wm_login_dialog_ali));
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");

            } else if (lastLoginway == 3) {
                sb.append(activity.getString(R.string.wm_login_dialog_wx));
                sb.append(":");
                sb.append(UserInfoManager.getNickName());
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            } else if (lastLoginway == 1
                    || lastLoginway == 0
                    || lastLoginway == 2) {
                sb.append(activity.getString(R.string.wm_login_dialog_phone));
                sb.append(":");
                sb.append(UserInfoManager.getPhone());

            } else if (lastLoginway == 6) {
                sb.append(activity.getString(R.string.wm_login_dialog_qq));
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            } else if (lastLoginway == 5) {
                sb.append(activity.getString(R.string.wm_login_dialog_weibo));
                sb.append("[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            } else if (lastLoginway == 7) {
                sb.append("华为[" + "ID:");
                sb.append(UserInfoManager.getUserId());
                sb.append("]");
            }

            String timeExpire = UserInfoManager.getTimeExpire();

            if (UserInfoManager.isVip()) {
                sb.append("\n");

                String resultTimeExpire;
                if ("2099-01-01".equals(timeExpire)) {
                    resultTimeExpire = activity.getString(R.string.wm_vip_timeExpire,
                            activity.getString(R.string.wm_vip_timeExpire_permanent));

                } else {
                    resultTimeExpire = activity.getString(R.string.wm_vip_timeExpire, timeExpire);
                }

                sb.append(resultTimeExpire);
            } else {
                if (!TextUtils.isEmpty(timeExpire)) {
                    if (UserInfoManager.isOverdue()) {
                        sb.append("\n");
                        sb.append(activity.getString(R.string.wm_vip_timeExpire_overdue, timeExpire));
                    }
                }
            }
        }


        return sb.toString();
    }

    public static String getVipType() {
        return SPUtil.getString("vipType");
    }


    public static boolean isLogin() {
        return SPUtil.getBoolean("isLogin");
    }

    public static boolean isOverdue() {
        // The parsed date keeps the current time of day, because only year, month and day are
        // replaced. The expiry day itself therefore still counts as valid, and overdue starts on
        // the following day. An empty or short stored value leaves the calendar equal to now, so
        // the result is false.
        Calendar calendar = Calendar.getInstance();
        long nowTimeMillis = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");

        if (!TextUtils.isEmpty(timeExpire)) {
            if (timeExpire.length() > 10) {
                String subExpire = timeExpire.substring(0, 10);

                String[] subExpires = subExpire.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(subExpires[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(subExpires[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(subExpires[2]));
            }
        }

        // nowTimeMillis and the calendar come from the same instant. Equality means not overdue,
        // and only a strictly earlier date returns true.
        long calendarTimeMillis = calendar.getTimeInMillis();

        if (nowTimeMillis > calendarTimeMillis) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPermanentVip() {
        boolean isPermanentVip = false;

        // The stored flag must be set and the trimmed expiry must equal "2099-01-01". Expiry is
        // not checked separately, because that date cannot yet be past.
        boolean isVIP = SPUtil.getBoolean("isR");
        if (isVIP) {
            String timeExpire = getTimeExpire();

            if ("2099-01-01".equals(timeExpire)) {
                isPermanentVip = true;
            }
        }

        return isPermanentVip;
    }

    public static boolean isShowComment() {
        return SPUtil.getBoolean("isShowComment", false);
    }

    public static boolean isShowInvoice() {
        return SPUtil.getBoolean("isShowInvoice", false);
    }

    /**
     * Combines the purchase flag with isOverdue. If "isR" is true but no expiry is stored,
     * isOverdue returns false, so the user counts as VIP.
     */
    public static boolean isVip() {
        boolean isVip = false;

        boolean isVIP = SPUtil.getBoolean("isR");
        if (isVIP) {
            isVip = !isOverdue();
        }

        return isVip;
    }

    @Deprecated
    public static void saveLoginInfo(LoginBean loginBean, boolean isPicture) {
        // Marks the session as logged in and copies the server's login fields into preferences.
        // "functions" is not written here; it is filled through saveFunctions.
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("timeExpire", loginBean.getTimeExpire());
        SPUtil.putBoolean("isR", loginBean.isR());
        SPUtil.putString("accessToken", loginBean.getAccessToken());
        // When isPicture is true, the server's user id is stored under "openId" and "userId" is
        // left as it was, so getUserId does not return this id.
        if (isPicture) {
            setOpenId(loginBean.getUserId());
        } else {
            SPUtil.putString("userId", loginBean.getUserId());
        }

        SPUtil.putBoolean("isSync", loginBean.isSync());
        SPUtil.putString("isNewUser", loginBean.getIsNewUser());
        SPUtil.putString("createDate", loginBean.getCreateDate());

        SPUtil.putString("timeStart", loginBean.getTimeStart());
        SPUtil.putString("vipType", loginBean.getVipType());
    }

    public static void saveRegisterInfo(RegisterBean registerBean) {
        // Writes the same core keys as saveLoginInfo, but not "timeStart" or "vipType", so those
        // keep any earlier values.
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("timeExpire", registerBean.getTimeExpire());
        SPUtil.putBoolean("isR", registerBean.isR());
        SPUtil.putString("accessToken", registerBean.getAccessToken());
        SPUtil.putString("userId", registerBean.getUserId());
        SPUtil.putBoolean("isSync", registerBean.isSync());
        SPUtil.putInt("isNewUser", registerBean.getIsNewUser());
        SPUtil.putString("createDate", registerBean.getCreateDate());
    }


    /**
     * 保存VIP时间 payType=1 月付费 payType=3季付费 payType=6半年付费 payType=12年付费 payType=24两年付费 payType=13永久
     * payType=-1日付费 payType=-3三日付费 payType=-7七日付费
     *
     * @param payType 付费时长
     */
    public static void saveVipInfo(String payType) {
        // Extends the account-level VIP expiry and marks the user as VIP. The base is the stored
        // expiry date, or now if that date has passed. It differs from getFuncTimeExpire in that
        // the time of day is never zeroed, so the saved string carries the current clock time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        long nowTimeMillis = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");

        if (!TextUtils.isEmpty(timeExpire)) {
            if (timeExpire.length() > 10) {
                String subExpire = timeExpire.substring(0, 10);

                String[] subExpires = subExpire.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(subExpires[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(subExpires[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(subExpires[2]));
            }
        }

        long calendarTimeMillis = calendar.getTimeInMillis();
        // A stored future date is kept, with the current time of day, so a renewal adds to the
        // remaining time instead of starting from today.
        if (nowTimeMillis > calendarTimeMillis) {// 系统时间大于已存数据
            calendar.setTimeInMillis(nowTimeMillis);
        }

        if ("1".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("3".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("6".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("12".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 12);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("24".equals(payType)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 24);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("13".equals(payType)) {
            calendar.set(Calendar.YEAR, 2099);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // 永久
        } else if ("-1".equals(payType)) {
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + 1 + 1);
        } else if ("-3".equals(payType)) {
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + 1 + 3);
        } else if ("-7".equals(payType)) {
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + 1 + 7);
        }

        // The full date-time string is saved. Readers use only its first ten characters.
        SPUtil.putString("timeExpire", simpleDateFormat.format(calendar.getTime()));
        SPUtil.putBoolean("isR", true);

        // 成为VIP后需要销毁广告
        AdManager.getInstance().destroyBanner();
        AdManager.getInstance().destroyNative();
    }

    /**
     * 保存功能
     *
     * @param functionStrings 功能json
     */
    public static void saveFunctions(String functionStrings) {
        SPUtil.putString("functions", functionStrings);
    }

    /**
     * 保存功能
     *
     * @param payInfos 功能列表
     */
    public static void saveFunctions(List<PayInfoBean> payInfos) {
        // A null list does nothing. An empty list re-serialises the stored functions unchanged.
        if (payInfos == null) {
            return;
        }

        // 历史已购列表
        List<FunctionBean> datas = UserJsonUtil.parseFunctions();

        for (PayInfoBean payInfo : payInfos) {
            // Each purchase is checked against the history parsed above. Beans added earlier in
            // this loop are also in datas, so they are part of what later purchases are checked
            // against.
            FunctionBean historyPay = UserCommonUtil.filterFunctionBean(datas, payInfo);

            if (historyPay == null) {
                FunctionBean resultBean = new FunctionBean();

                resultBean.setFunctionId(payInfo.getFuncId());
                resultBean.setPurchasingType(payInfo.getPayType());

                resultBean.setTimeStart("");

                // A new function starts from today: a null base makes getFuncTimeExpire count the
                // duration from today's midnight. Its start time is an empty string.
                resultBean.setTimeExpire(UserInfoManager.getFuncTimeExpire(null, payInfo.getDuration()));

                resultBean.setUseNumber(payInfo.getNum());

                datas.add(resultBean);

            } else {
                // For an existing function, "subscribe" extends the expiry from the stored date,
                // and "times" adds the purchased count to the remaining uses. Any other pay type
                // leaves the bean unchanged.
                if ("subscribe".equals(payInfo.getPayType())) {
                    String resultTimeExpire = UserInfoManager
                            .getFuncTimeExpire(historyPay.getTimeExpire(),
                                    payInfo.getDuration());
                    historyPay.setTimeExpire(resultTimeExpire);

                } else if ("times".equals(payInfo.getPayType())) {
                    int todayUseNumber = historyPay.getUseNumber() + payInfo.getNum();
                    historyPay.setUseNumber(todayUseNumber);

                }
            }
        }

        // The whole list, old and new beans together, is serialised and replaces the "functions"
        // value in one write.
        UserInfoManager.saveFunctions(UserJsonUtil.createFunctions(datas));
    }

    public static void setAccessToken(String accessToken) {
        SPUtil.putString("accessToken", accessToken);
    }

    public static void setAliUserId(String aliUserId) {
        SPUtil.putString("aliUserId", aliUserId);
    }

    public static void setIsLogin(boolean isLogin) {
        SPUtil.putBoolean("isLogin", isLogin);
    }

    /**
     * The value should be one of the int login-way constants above, since getUserInfo compares
     * "lastLoginWay" only against those.
     */
    public static void setLastLoginWay(int lastLoginWay) {
        SPUtil.putInt("lastLoginWay", lastLoginWay);
    }

    public static void setNickname(String nickname) {
        SPUtil.putString("nickname", nickname);
    }

    public static void setOpenId(String openId) {
        SPUtil.putString("openId", openId);
    }

    public static void setPhone(String phone) {
        SPUtil.putString("phone", phone);
    }

    public static void setUserId(String userId) {
        SPUtil.putString("userId", userId);
    }

}
