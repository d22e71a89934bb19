/*
 * Scene choices with display labels, persisted by constant name under the key SceneType in the
 * default SPUtils file.
 */
package com.wm.commonLib.constants;

import com.blankj.utilcode.util.SPUtils;

/**
 * 生成大纲时选择的场景，选择会被保存.
 */
public enum SceneType {
    COMMON("通用"),
    WORK_REPORT("工作汇报"),
    TEACHING("教学课件"),
    SPEECH("演讲"),
    BUSINESS_PLAN("商业计划");

    private static final String KEY = "SceneType";

    private final String label;

    SceneType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static SceneType getCurrent() {
        // Falls back to COMMON when nothing is stored. An unknown stored name makes valueOf throw
        // IllegalArgumentException.
        return valueOf(SPUtils.getInstance().getString(KEY, COMMON.name()));
    }

    public static void setCurrent(SceneType current) {
        SPUtils.getInstance().put(KEY, current.name());
    }
}
