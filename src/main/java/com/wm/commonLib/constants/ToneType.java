/*
 * Tone choices with display labels, persisted by constant name under the key ToneType in the
 * default SPUtils file.
 */
package com.wm.commonLib.constants;

import com.blankj.utilcode.util.SPUtils;

/**
 * 生成大纲时选择的语气，选择会被保存.
 */
public enum ToneType {
    DEFAULT("默认"),
    FORMAL("正式"),
    LIVELY("活泼"),
    HUMOROUS("幽默"),
    PERSUASIVE("有说服力");

    private static final String KEY = "ToneType";

    private final String label;

    ToneType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static ToneType getCurrent() {
        // Falls back to DEFAULT when nothing is stored. An unknown stored name makes valueOf throw
        // IllegalArgumentException.
        return valueOf(SPUtils.getInstance().getString(KEY, DEFAULT.name()));
    }

    public static void setCurrent(ToneType current) {
        SPUtils.getInstance().put(KEY, current.name());
    }
}
