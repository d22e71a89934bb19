/*
 * Enforces daily caps and minimum gaps for ad requests, shows and clicks, keyed by a platform-type
 * string and persisted in shared preferences. Callers check isCanRequest before loading, then
 * record each event with the matching minus...Num and setLast...Time calls. The three kinds share
 * one day stamp per key: the first count recorded on a new day zeroes all three counters. The
 * AdBean passed to the latest isCanRequest call is kept in memory per key, and getSurplusClickNum
 * reads its click cap.
 */
package com.wm.common.ad;

import com.wm.common.bean.AdBean;
import com.wm.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 广告请求/展示/点击的次数与间隔限制
 * key为 平台-类型;次数按天计(AdBean的requestNum/showNum/clickNum,0为不限),
 * 间隔为距上一次请求/展示/点击的秒数(AdBean的requestFrequency/showFrequency/clickFrequency)
 */
public final class AdLimitManager {

    private static final String PREFIX = "ad_limit_";
    private static final String REQUEST = "request";
    private static final String SHOW = "show";
    private static final String CLICK = "click";

    /**
     * 各key最近一次判断时的广告配置
     */
    private final Map<String, AdBean> beans = new HashMap<>();

    private AdLimitManager() {
    }

    public static AdLimitManager getInstance() {
        return AdLimitManagerHolder.INSTANCE;
    }

    private static final class AdLimitManagerHolder {
        private static final AdLimitManager INSTANCE = new AdLimitManager();
    }

    /**
     * 是否还能请求该平台该类型的广告
     */
    public boolean isCanRequest(String key, AdBean bean) {
        // Cached before the checks run, so getSurplusClickNum sees this configuration even when
        // the request is refused.
        beans.put(key, bean);
        // A request is refused if any of the three kinds is exhausted or too recent; for example,
        // showNum 3 with 3 shows already recorded today blocks further requests.
        return isAllowed(key, REQUEST, bean.getRequestNum(), bean.getRequestFrequency())
                && isAllowed(key, SHOW, bean.getShowNum(), bean.getShowFrequency())
                && isAllowed(key, CLICK, bean.getClickNum(), bean.getClickFrequency());
    }

    public void minusRequestNum(String key) {
        count(key, REQUEST);
    }

    public void setLastRequestTime(String key) {
        SPUtil.putLong(PREFIX + key + "_" + REQUEST + "_time", System.currentTimeMillis());
    }

    public void minusShowNum(String key) {
        count(key, SHOW);
    }

    public void setLastShowTime(String key) {
        SPUtil.putLong(PREFIX + key + "_" + SHOW + "_time", System.currentTimeMillis());
    }

    public void minusClickNum(String key) {
        count(key, CLICK);
    }

    public void setLastClickTime(String key) {
        SPUtil.putLong(PREFIX + key + "_" + CLICK + "_time", System.currentTimeMillis());
    }

    /**
     * 今天剩余的点击次数(未限制时为Integer.MAX_VALUE)
     */
    public int getSurplusClickNum(String key) {
        AdBean bean = beans.get(key);
        if (bean == null || bean.getClickNum() <= 0) {
            return Integer.MAX_VALUE;
        }
        // Example: clickNum 5 with 2 clicks recorded today gives 3.
        return bean.getClickNum() - getUsedNum(key, CLICK);
    }

    private boolean isAllowed(String key, String kind, int num, double frequency) {
        // A cap of zero or less skips the count check; the gap check below still applies.
        if (num > 0 && getUsedNum(key, kind) >= num) {
            return false;
        }
        long lastTime = SPUtil.getLong(PREFIX + key + "_" + kind + "_time", 0);
        // With no stored timestamp the check passes; otherwise the gap in seconds is scaled to
        // milliseconds, so a frequency of 30 needs 30000 ms since the last event. Timestamps are
        // not reset when the day changes.
        return lastTime == 0 || System.currentTimeMillis() - lastTime >= frequency * 1000;
    }

    /**
     * 今天已用的次数
     */
    private int getUsedNum(String key, String kind) {
        // A missing or older day stamp makes today's count zero without touching the stored
        // values.
        if (!today().equals(SPUtil.getString(PREFIX + key + "_day"))) {
            return 0;
        }
        return SPUtil.getInt(PREFIX + key + "_" + kind, 0);
    }

    private void count(String key, String kind) {
        int used = getUsedNum(key, kind);
        // Reading used before this reset is consistent, because getUsedNum already returns 0 on a
        // stale day; the new count therefore starts at 1.
        if (!today().equals(SPUtil.getString(PREFIX + key + "_day"))) {
            SPUtil.putString(PREFIX + key + "_day", today());
            SPUtil.putInt(PREFIX + key + "_" + REQUEST, 0);
            SPUtil.putInt(PREFIX + key + "_" + SHOW, 0);
            SPUtil.putInt(PREFIX + key + "_" + CLICK, 0);
        }
        SPUtil.putInt(PREFIX + key + "_" + kind, used + 1);
    }

    private static String today() {
        // Local date as yyyyMMdd; Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
