/*
 * Audience choices with display labels. The current choice is stored by constant name under the
 * key AudienceType in the default SPUtils file and read back with valueOf.
 */
package com.wm.commonLib.constants;

import com.blankj.utilcode.util.SPUtils;

/**
 * 生成大纲时选择的受众，选择会被保存.
 */
public enum AudienceType {
    PUBLIC("大众"),
    STUDENT("学生"),
    TEACHER("教师"),
    EMPLOYEE("职场人士"),
    MANAGER("管理者");

    private static final String KEY = "AudienceType";

    private final String label;

    AudienceType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static AudienceType getCurrent() {
        // Falls back to PUBLIC when nothing is stored. A stored name that matches no constant,
        // such as after a rename, makes valueOf throw IllegalArgumentException.
        return valueOf(SPUtils.getInstance().getString(KEY, PUBLIC.name()));
    }

    public static void setCurrent(AudienceType current) {
        SPUtils.getInstance().put(KEY, current.name());
    }
}
