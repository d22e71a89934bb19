/*
 * Supplies the model name for topic-based outline generation; every call returns the same fixed
 * constant.
 */
package com.wm.commonLib.helper;

/**
 * 内部配置：按主题生成大纲时所用的模型.
 */
public final class InternalFetchConfigHelper {

    private static final String DEFAULT_MODEL_NAME = "qwen-plus";

    private InternalFetchConfigHelper() {
    }

    public static String getModelName() {
        return DEFAULT_MODEL_NAME;
    }
}
