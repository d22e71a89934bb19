/*
 * Enriches analytics events with user, device and VIP context before passing them to the parent
 * class's uploadDataWithUserInfo, and also builds launch and payment-signing payloads. The single
 * instance from getInstance holds shared state: custom headers mirrored to SPUtil storage under
 * SP_HEADER, and cached VIP duration and function data. addVipInfo reuses that cache for up to
 * three minutes per user. uploadData and generatorPaySignJSONObject both read
 * Utils.trackParamsBean and UserInfoManager and call addVipInfo, which rebuilds the cache through
 * refreshVipParam. launchEvent and wm_launch_count_Event each store the first launch time only
 * once, then report through BriefAnalysisManager and uploadData respectively.
 */
package com.wm.netpoweranalysis;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserManager;
import com.wm.common.user.bean.FunctionBean;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.TrackJsonBuilder;

public class NetpowerAnalysisCore extends NetPowerAnalysis {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NetpowerAnalysisCore INSTANCE;
    /**
     * vipFunctionsParamArray, vipDurationParam and isHasFunction hold the last result of
     * refreshVipParam, which addVipInfo reuses inside the three-minute window.
     */
    private JSONArray vipFunctionsParamArray;
    private JSONObject vipDurationParam;
    private boolean isHasFunction;
    /**
     * The user id seen on the previous addVipInfo call; a different id forces a refresh.
     */
    private String userId;
    /**
     * Time of the last refreshVipParam. Its initial 0 makes the first time check exceed the
     * window.
     */
    private long lastTimeMillis;
    private int count;

    private NetpowerAnalysisCore() {
        // count is an instance field that starts at 0, so the single instance from getInstance
        // logs 1.
        count++;
        LogUtil.e("NetpowerAnalysisCore", "NetpowerAnalysisCore 被调用了" + count + "次");
    }

    public static NetpowerAnalysisCore getInstance() {
        if (INSTANCE == null) {
            synchronized (NetpowerAnalysisCore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetpowerAnalysisCore();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Passes null user info, so the three-argument overload starts from a fresh JSONObject.
     */
    public void uploadData(String key, JSONObject uploadObject) {
        uploadData(key, uploadObject, null);
    }

    /**
     * When u is given, it is filled in place, so the caller's object also receives every added
     * key. Headers are copied after the fixed keys, so a header named like isLogin, v or ip
     * overwrites that value.
     */
    public void uploadData(String key, JSONObject uploadObject, JSONObject u) {
        JSONObject tempUserInfo;
        if (u == null) {
            tempUserInfo = new JSONObject();
        } else {
            tempUserInfo = u;
        }
        try {
            tempUserInfo.put("isLogin", UserInfoManager.isLogin());
            tempUserInfo.put("v", UserInfoManager.isVip());
            tempUserInfo.put("isNewUser", Utils.isNewUser());
            tempUserInfo.put("isIPv6",CommonConfig.getInstance().isUseIPv6());

            if (!TextUtils.isEmpty(UserInfoManager.getUserId())) {
                tempUserInfo.put("ld", UserInfoManager.getUserId());
            }
            TrackParamsBean trackParamsBean = Utils.trackParamsBean;

            if (!TextUtils.isEmpty(trackParamsBean.getIp())) {
                tempUserInfo.put("ip", trackParamsBean.getIp());
            }
            String abTestLabels = trackParamsBean.getAbTestLabels();
            if (!TextUtils.isEmpty(abTestLabels)) {
                tempUserInfo.put("ab", abTestLabels);
            }
            // getHeaders loads the headers lazily from storage. The round trip through toString
            // builds a separate copy, so iterating it never touches the cached headers object.
            if (getHeaders() != null && getHeaders().length() > 0) {
                String s = getHeaders().toString();
                JSONObject headersObject = new JSONObject(s);
                try {
                    Iterator<String> keys = headersObject.keys();
                    while (keys.hasNext()) {
                        String key1 = keys.next();
                        Object value = headersObject.get(key1);
                        if (value != null) {
                            tempUserInfo.put(key1, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        addVipInfo(tempUserInfo);
        uploadDataWithUserInfo(key, uploadObject, tempUserInfo);
    }

    /**
     * Does nothing when the user is not logged in. The empty-id or same-id case uses the cache
     * unless more than 180000 ms (3 minutes) have passed: with a refresh at 0, a call at 120000
     * reuses the cache, while a call at 180001 refreshes. A call at exactly 180000 still reuses
     * it, because the test is strictly greater.
     */
    private void addVipInfo(JSONObject u) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // Creating empty holders here lets the cached branch call has() before any refresh has
        // filled them.
        if (vipDurationParam == null) {
            vipDurationParam = new JSONObject();
        }

        if (vipFunctionsParamArray == null) {
            vipFunctionsParamArray = new JSONArray();
        }

        if (TextUtils.isEmpty(UserInfoManager.getUserId()) || UserInfoManager.getUserId().equals(userId)) {
            //相同的userId 3分钟之内只刷新一次
            long timeMillis = System.currentTimeMillis();
            boolean tempRefresh = true;
            if ((timeMillis - lastTimeMillis) > (60 * 1000 * 3)) {

            } else {
                tempRefresh = false;
            }

            if (tempRefresh) {
                refreshVipParam(u);
            } else {
                try {
                    boolean hasVipDuration = false;
                    // "vd" is written only when at least one of startTime or endTime is present.
                    if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                        hasVipDuration = true;
                    }
                    if (hasVipDuration) {
                        u.put("vd", vipDurationParam.toString());
                    }

                    // "vf" is written only when the last refresh found at least one function
                    // field.
                    if (isHasFunction) {
                        u.put("vf", vipFunctionsParamArray.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Remembers the new id, so the next call for the same user can use the three-minute
            // cache.
            userId = UserInfoManager.getUserId();
            refreshVipParam(u);
        }
    }

    /**
     * Rebuilds both cached values from scratch. It writes "vd" and "vf" into u only when they hold
     * data.
     */
    private void refreshVipParam(JSONObject u) {
        List<FunctionBean> vipFunctionsList = UserJsonUtil.parseFunctions();
        String timeStart = UserInfoManager.getTimeStart();
        String timeExpire = UserInfoManager.getTimeExpire();
        isHasFunction = false;
        vipFunctionsParamArray = new JSONArray();
        vipDurationParam = new JSONObject();
        try {
            if (!TextUtils.isEmpty(timeStart)) {
                vipDurationParam.put("startTime", timeStart);
            }
            if (!TextUtils.isEmpty(timeExpire)) {
                vipDurationParam.put("endTime", timeExpire);
            }
            boolean hasVipDuration = false;
            if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                hasVipDuration = true;
            }
            if (hasVipDuration) {
                u.put("vd", vipDurationParam.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each FunctionBean adds one object to the array, even when all of its fields are empty.
        // isHasFunction becomes true as soon as any single field is filled in any bean.
        if (vipFunctionsList.size() > 0) {
            try {
                for (FunctionBean functionBean : vipFunctionsList) {
                    JSONObject vipFunctionParamObject = new JSONObject();
                    if (!TextUtils.isEmpty(functionBean.getFunctionId())) {
                        isHasFunction = true;
                        vipFunctionParamObject.put("functionId", functionBean.getFunctionId());
                    }

                    if (!TextUtils.isEmpty(functionBean.getPurchasingType())) {
                        isHasFunction = true;
                        vipFunctionParamObject.put("purchasingType", functionBean.getPurchasingType());
                    }
                    if (!TextUtils.isEmpty(functionBean.getTimeStart())) {
                        isHasFunction = true;
                        vipFunctionParamObject.put("timeStart", functionBean.getTimeStart());
                    }
                    if (!TextUtils.isEmpty(functionBean.getTimeExpire())) {
                        isHasFunction = true;
                        vipFunctionParamObject.put("timeExpire", functionBean.getTimeExpire());
                    }
                    // useNumber is included only when it is positive; 0 or a negative count leaves
                    // the key out.
                    if (functionBean.getUseNumber() > 0) {
                        isHasFunction = true;
                        vipFunctionParamObject.put("useNumber", functionBean.getUseNumber());
                    }
                    vipFunctionsParamArray.put(vipFunctionParamObject);
                }
                if (isHasFunction) {
                    u.put("vf", vipFunctionsParamArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stamped after the rebuild and after any caught exception, so the three-minute window
        // starts from this refresh.
        lastTimeMillis = System.currentTimeMillis();
    }


    /**
     * In-memory headers mirrored to SPUtil under SP_HEADER. The field stays null until getHeaders,
     * setHeaders or clearHeaders assigns it.
     */
    private JSONObject headers;

    public void clearHeaders() {
        // The new object is empty, so the length check fails and an empty string is always stored.
        headers = new JSONObject();
        String s = "";
        if (headers.length() != 0) {
            s = headers.toString();
        }
        SPUtil.putString(NetPowerAnalysisConstants.AnalysisKey.SP_HEADER, s);
    }

    /**
     * A daily activity pass simply sends the launch event.
     */
    protected void dayActive() {
        launchEvent();
    }

    /**
     * Builds the pay-sign payload: "u" holds ld, ip and the VIP fields, and the top level holds
     * ids, channel, device, timestamp and geo data. Each put is optional in effect, because an
     * exception ends the build and returns the partly filled object.
     */
    public JSONObject generatorPaySignJSONObject() {
        JSONObject paySignData = new JSONObject();
        try {
            JSONObject u = new JSONObject();
            if (!TextUtils.isEmpty(UserInfoManager.getUserId())) {
                u.put("ld", UserInfoManager.getUserId());
            }
            TrackParamsBean trackParamsBean = Utils.trackParamsBean;

            if (!TextUtils.isEmpty(trackParamsBean.getIp())) {
                u.put("ip", trackParamsBean.getIp());
            }
            addVipInfo(u);

            paySignData.put("id", trackParamsBean.getUserId());
            paySignData.put("u", u);
            paySignData.put("c", trackParamsBean.getChannelName());
            paySignData.put("d", TrackJsonBuilder.getDeviceInfoJson());
            paySignData.put("et", Api.getTimeStamp());
            paySignData.put("g", TrackJsonBuilder.getGeoInfoJson());

            // Reads the headers field directly rather than through getHeaders, so headers that
            // were never loaded in this process are left out.
            if (headers != null && headers.length() > 0) {
                paySignData.put("header", headers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paySignData;
    }

    /**
     * Lazy load from storage. A stored string that fails to parse leaves headers null, so the next
     * call tries again. An empty stored value gives an empty object.
     */
    public JSONObject getHeaders() {
        if (headers == null) {
            String string = SPUtil.getString(NetPowerAnalysisConstants.AnalysisKey.SP_HEADER);
            if (!TextUtils.isEmpty(string)) {
                try {
                    headers = new JSONObject(string);
                } catch (JSONException e) {
                }
            } else {
                headers = new JSONObject();
            }
        }
        return headers;
    }

    public boolean isActive() {
        // Defaults to false when the flag was never written, which NetpowerAnalysisManager.init
        // treats as not yet active.
        return SPUtil.getBoolean("wm_net_power_analysis_is_active", false);
    }

    /**
     * 判断是否是同一天，true是同一天、false反之
     *
     * @return 是否同一天
     */
    public boolean isSameDay() {
        // Overwrites the stored time on every call, so the result compares against the previous
        // call, not a previous track. The first call ever returns false. Days are counted from the
        // epoch after shifting to local time: with offset 28800000, now 57600000 gives day 1 and
        // lastTime 50000000 gives day 0, so the result is false.
        long now = System.currentTimeMillis();
        long lastTime = SPUtil.getLong("wm_last_track_time", 0L);
        SPUtil.putLong("wm_last_track_time", now);
        if (lastTime == 0)
            return false;
        long day1 = (now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L);
        long day2 = (lastTime + TimeZone.getDefault().getOffset(lastTime)) / (24 * 60 * 60 * 1000L);
        return day1 == day2;
    }


    protected void launchEvent() {
        JSONObject launchJsonObject = new JSONObject();
        // first_launch is written once and reused afterward, and it is shared with
        // wm_launch_count_Event through FIRST_LAUNCH_TIME_KEY.
        long first_launch = SPUtil.getLong(FIRST_LAUNCH_TIME_KEY, 0);
        if (first_launch == 0) {
            first_launch = System.currentTimeMillis();
            SPUtil.putLong(FIRST_LAUNCH_TIME_KEY, first_launch);
        }
        try {
            launchJsonObject.put("first_launch", first_launch);
            TrackParamsBean trackParamsBean = Utils.trackParamsBean;
            launchJsonObject.put("first_install", trackParamsBean.getFirstInstallTime());
            launchJsonObject.put("last_update", trackParamsBean.getLastUpdateTime());
            // Device ids are added only when non-empty, unlike wm_launch_count_Event, which always
            // puts them.
            if (!TextUtils.isEmpty(IdUtil.getOAID())) {
                launchJsonObject.put("oaid", IdUtil.getOAID());
            }
            if (!TextUtils.isEmpty(IdUtil.getAndroidID_md5())) {
                launchJsonObject.put("androidId_md5", IdUtil.getAndroidID_md5());
            }
            long installUpdateDiff = trackParamsBean.getFirstInstallTime() - trackParamsBean.getLastUpdateTime();
            // The stored flag defaults to true and is cleared on the first launch event. Only that
            // first event can report a new user, and only when install and update times are equal.
            // Install 1000 with update 1000 gives true, install 1000 with update 5000 gives false,
            // and every later event gives false.
            boolean isLaunchNewUser = SPUtil.getBoolean("wm_is_launch_new_user", true);
            boolean resultIsNewUser = false;
            if (isLaunchNewUser) {
                //执行判断逻辑
                if (installUpdateDiff == 0) {
                    resultIsNewUser = true;
                } else {
                    resultIsNewUser = false;
                }
                SPUtil.putBoolean("wm_is_launch_new_user", false);
            }
            launchJsonObject.put("isLaunchNewUser", resultIsNewUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON string is converted twice, once into an object map and once into a string
        // map, for the common event call.
        BriefAnalysisManager.getInstance().onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), "wm_launch_event", "wm_launch_event", Utils.getMapForJson(launchJsonObject.toString()), Utils.getStringMapForJson(launchJsonObject.toString()), 111);
        //百度埋点 数据统计
        BriefAnalysisManager.getInstance().baiduAnalysisEvent("wm_launch_event", "wm_launch_event", Utils.getStringMapForJson(launchJsonObject.toString()));
    }


    @Override
    public void onDestroyed() {
        // Teardown goes only to the SQLite manager.
        WmTrackSqliteManager.getInstance().onDestroyed();
    }

    /**
     * 支付分析数据
     */
    public Map<String, String> payAnalysisHashMap() {
        // A single-entry map whose value is the serialized pay-sign JSON.
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("pay_analysis", getInstance().generatorPaySignJSONObject().toString()); //添加分析数据
        return tempMap;
    }

    /**
     * A null or empty map resets the headers to an empty object. If a put throws, headers keeps
     * its earlier value, and that earlier value is what gets stored.
     */
    public void setHeaders(Map<String, Object> map) {
        JSONObject jsonObject = null;
        if (map != null && map.size() != 0) {
            try {
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : entries) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                headers = jsonObject;
            } catch (JSONException e) {
            }
        } else {
            headers = new JSONObject();
        }
        // Empty headers are stored as an empty string, which getHeaders reads back as an empty
        // object.
        String s = "";
        if (headers != null && headers.length() != 0) {
            s = headers.toString();
        }
        SPUtil.putString(NetPowerAnalysisConstants.AnalysisKey.SP_HEADER, s);
    }


    /**
     * Mirrors launchEvent's payload without the new-user flag and sends it through uploadData, so
     * it also gets user info, headers and VIP data.
     */
    protected void wm_launch_count_Event() {
        JSONObject launchJsonObject = new JSONObject();
        long first_launch = SPUtil.getLong(FIRST_LAUNCH_TIME_KEY, 0);
        if (first_launch == 0) {
            first_launch = System.currentTimeMillis();
            SPUtil.putLong(FIRST_LAUNCH_TIME_KEY, first_launch);
        }
        try {
            launchJsonObject.put("first_launch", first_launch);
            TrackParamsBean trackParamsBean = Utils.trackParamsBean;
            launchJsonObject.put("first_install", trackParamsBean.getFirstInstallTime());
            launchJsonObject.put("last_update", trackParamsBean.getLastUpdateTime());
            launchJsonObject.put("oaid", IdUtil.getOAID());
            launchJsonObject.put("androidId_md5", IdUtil.getAndroidID_md5());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadData("wm_launch_count_Event", launchJsonObject);
    }

    /**
     * Instance field shared by launchEvent and wm_launch_count_Event, so whichever runs first
     * fixes the stored value.
     */
    private final String FIRST_LAUNCH_TIME_KEY = "wm_first_launch_time";
}
