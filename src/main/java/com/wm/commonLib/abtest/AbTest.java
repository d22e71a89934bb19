/*
 * Reads experiment parameters from the tasks AbTestManager reports as usable, taking the first
 * task and parameter whose key matches. A missing key becomes false for the flags and 1 for the
 * home-page version.
 */
package com.wm.commonLib.abtest;

import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.bean.abtest.AbTestParamBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;

/**
 * 应用读取的 A/B 分组：A/B 服务下发的实验参数（AbTestManager 保存的已入组任务）. 未入组时为对照组.
 */
public final class AbTest {

    /** 大纲页（V1）实验组. */
    public static final String OUTLINE_TEST_GROUP = "outlineTestGroup";
    /** 大纲页（V2）直接写作. */
    public static final String OUTLINE_DIRECT_WRITE = "outlineDirectWrite";
    /** 首页版本：1 或未入组为 fragment_home_v3，2 为 fragment_home_v2，3 为 fragment_home. */
    public static final String HOME_PAGE_VERSION = "homePageVersion";

    private AbTest() {
    }

    public static boolean isTestGroup() {
        // parseBoolean is true only for "true" in any case, so null or any other value means the
        // control group.
        return Boolean.parseBoolean(paramValue(OUTLINE_TEST_GROUP));
    }

    public static boolean isDirectWriteEnabled() {
        return Boolean.parseBoolean(paramValue(OUTLINE_DIRECT_WRITE));
    }

    public static int getHomePageVersion() {
        String version = paramValue(HOME_PAGE_VERSION);
        // Parsed as a decimal int, e.g. "2" gives 2.
        return version == null ? 1 : Integer.parseInt(version);
    }

    private static String paramValue(String name) {
        for (AbTestTaskBean task : AbTestManager.getInstance().getUsefulAbTestData()) {
            for (AbTestParamBean param : task.getClientAbInfoVOs().getParams()) {
                if (name.equals(param.getParamKey())) {
                    return param.getParamValue();
                }
            }
        }
        return null;
    }
}
