/*
 * Bridges the common analytics adapter to NetpowerAnalysisCore. Event methods forward to the core
 * instance only after init has assigned it. init runs start-up work in a fixed order: IP setup, AB
 * test data, install referrer, a one-time user info update, then either the activation path or a
 * daily launch event, and finally marking the first active channel. getNetpowerAnalysisCommonData
 * builds a string map from Utils.trackParamsBean without touching the core.
 */
package com.wm.netpoweranalysis;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.NetpowerAnalysisAdapter;
import com.wm.common.user.UserManager;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil;
import com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils;
import com.wm.netpoweranalysis.utils.IPParseUtilsNew;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * instance is null until init, so events sent earlier are silently dropped.
 */
public final class NetpowerAnalysisManager implements NetpowerAnalysisAdapter {
    private NetpowerAnalysisCore instance;

    @Override
    public final void onNetpowerSendSourceEvent(String source, Map<String, String> keyWordMap) {
        if (instance != null) {
            instance.sendSourceEvent(source, keyWordMap);
        }
    }

    @Override
    public final void onNetpowerAnalysisEvent(String key, JSONObject uploadObject) {
        if (instance != null) {
            instance.uploadData(key, uploadObject);
        }
    }

    @Override
    public final void onNetpowerAnalysisEvent(String key, JSONObject uploadObject, JSONObject u) {
        if (instance != null) {
            instance.uploadData(key, uploadObject, u);
        }
    }

    /**
     * 公共参数
     */
    @Override
    public final Map<String, String> getNetpowerAnalysisCommonData() {
        // isGenuine is always present and signMd5 only when non-empty. The remaining values are
        // put as they are, so a null getter result becomes a null value in the HashMap.
        Map<String, String> tempMap = new HashMap<String, String>();
        TrackParamsBean params = Utils.trackParamsBean;
        tempMap.put("isGenuine", Boolean.toString(params.isGenuine()));
        if (!TextUtils.isEmpty(params.getSignMd5())) {
            tempMap.put("signMd5", params.getSignMd5());
        }
        tempMap.put("installSource", params.getInstallSource());
        tempMap.put("updateSource", params.getUpdateSource());
        tempMap.put("firstActiveChannelName", params.getFirstActiveChannelName());
        tempMap.put("channelName", params.getChannelName());
        return tempMap;
    }

    /**
     * 初始化
     */
    @Override
    public final void init() {
        // initCount is static and counts calls across all manager instances.
        initCount++;
        LogUtil.e("NetpowerAnalysisManager", "NetpowerAnalysisManager  init()被调用了" + initCount + "次");
        instance = NetpowerAnalysisCore.getInstance();

        InstallSourceEventUtils.getInstance().initNetIp();

        IPParseUtilsNew.requestIpParse();

        if (!TextUtils.isEmpty(CommonConfig.getInstance().getAppId())) {
            AbTestManager.getInstance().requestAbTestData(CommonConfig.getInstance().getAppId());
        }
        InstallReferrerUtil.getInstance().init(CommonConfig.getInstance().getContext());
        // The flag is set right after updateUserInfo is called, whatever the outcome, so this
        // update runs only once per install's storage.
        boolean isRequestUserInfoSuccess = SPUtil.getBoolean("isRequestUserInfo");
        if (!isRequestUserInfoSuccess) {
            UserManager.getInstance().updateUserInfo();
            SPUtil.putBoolean("isRequestUserInfo", true);
        }

        // The non-short-circuit | always evaluates isUpdate(). Either an inactive state or an
        // update takes the activation path; otherwise the daily launch event is sent.
        if (!instance.isActive() | Utils.trackParamsBean.isUpdate()) {
            if (TextUtils.isEmpty(IdUtil.getOAID())) {
                // Without an OAID, activation is deferred through a retry event with code
                // RETRY_TO_GET_OAID and a 1000 delay argument.
                InstallSourceEventUtils.getInstance().sendRetryEvent(NetPowerAnalysisConstants.SourceKey.RETRY_TO_GET_OAID, 1000);
            } else {
                InstallSourceEventUtils.getInstance().activeEvent();
            }
        } else {
            instance.dayActive();
        }
        // The first active channel is recorded only when none is stored, so later flavors never
        // overwrite it.
        if (TextUtils.isEmpty(DataPersistence.getInstance().getFirstActive())) {
            DataPersistence.getInstance().setActiveFirst(CommonConfig.getInstance().getFlavor());//标记首次激活
        }
    }

    private static int initCount;


    private static int constructCount;

    public NetpowerAnalysisManager() {
        constructCount++;
        LogUtil.e("NetpowerAnalysisManager", "NetpowerAnalysisManager 构造方法 被调用了" + constructCount + "次");
    }

    public static final String IS_FIRST_ACTIVE = "wm_is_first_active";
}
