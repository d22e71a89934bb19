/*
 * Fetches the user's A/B test tasks from the analytics server, keeps them in memory and as JSON in
 * SPUtil storage, and filters them for callers. requestAbTestData posts the app id, user id, app
 * version and build flavor as channel. A reply with code 200 replaces both the in-memory list and
 * the stored JSON. getUsefulAbTestData loads the stored JSON when nothing is in memory yet, then
 * returns only tasks that are in a group, not flagged expired and ending after now. Both paths
 * touch abTestData while holding this instance's monitor.
 */
package com.wm.netpoweranalysis.abTest;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestInfoBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;
import com.wm.netpoweranalysis.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A/B 测试：启动时按 appId 与用户取分组，存在本地（wm_ab_test_data），在有效期内供应用和埋点读取.
 */
public class AbTestManager {

    /**
     * volatile works with the double-checked lock in getInstance, so no thread sees a partly built
     * instance.
     */
    private static volatile AbTestManager INSTANCE;
    /**
     * Null until the first read from storage or the first successful reply; it is read and written
     * only under this instance's monitor.
     */
    private List<AbTestTaskBean> abTestData;

    public static AbTestManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AbTestManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AbTestManager();
                }
            }
        }
        return INSTANCE;
    }

    public void requestAbTestData(String appId) {
        // Utils.trackParamsBean must be set before this call, because its user id and app version
        // are read here.
        TrackParamsBean trackParamsBean = Utils.trackParamsBean;
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("userId", trackParamsBean.getUserId());
        params.put("appVersion", trackParamsBean.getAppVersion());
        params.put("channel", CommonConfig.getInstance().getFlavor());
        NetUtil.post(NetPowerAnalysisConstants.getDomain() + "ab/client/info", null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Any code other than 200 is ignored, so the earlier list and the stored data
                    // stay as they were.
                    if (new JSONObject(data).optInt("code") != 200) {
                        return;
                    }
                    List<AbTestTaskBean> tasks = AbTestParseUtil.parseAbTestTaskInfoBeans(data, true);
                    synchronized (AbTestManager.this) {
                        abTestData = tasks;
                    }
                    // The stored JSON lets a later launch answer getUsefulAbTestData before its
                    // own request returns.
                    SPUtil.putString(NetPowerAnalysisConstants.AbTestKey.WM_AB_TEST_DATA, AbTestParseUtil.parseAbTestTaskBeanToJson(tasks).toString());
                } catch (Exception e) {
                    LogUtil.e("AbTest", "parse failed: " + e);
                }
            }

            @Override
            public void onError(String errMsg) {
                LogUtil.e("AbTest", "request failed: " + errMsg);
            }
        });
    }

    /**
     * 已入组、未过期、在本地有效期内的任务.
     */
    public synchronized List<AbTestTaskBean> getUsefulAbTestData() {
        // Only the first call reads storage. An empty or unparsable saved string leaves an empty
        // list, which is non-null and cached, so storage is not read again.
        if (abTestData == null) {
            abTestData = new ArrayList<>();
            String saved = SPUtil.getString(NetPowerAnalysisConstants.AbTestKey.WM_AB_TEST_DATA);
            if (!TextUtils.isEmpty(saved)) {
                try {
                    abTestData = AbTestParseUtil.parseAbTestTaskInfoBeans(saved, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        List<AbTestTaskBean> useful = new ArrayList<>();
        // One clock reading serves every task. For example, a task that ended 1000 ms before now
        // is dropped even when it is in a group and not flagged expired.
        long now = System.currentTimeMillis();
        for (AbTestTaskBean task : abTestData) {
            AbTestInfoBean info = task.getClientAbInfoVOs();
            if (info != null && info.isInGroup() && !info.isTaskExpire() && info.getEndTimeMillis() > now) {
                useful.add(task);
            }
        }
        // A new list on each call, so a caller that changes it does not alter the cached tasks.
        return useful;
    }
}
