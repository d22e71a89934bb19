package com.wm.common;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 公共库配置.
 */
public final class CommonConfig {

    private CommonConfig() {
    }

    public static CommonConfig getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final CommonConfig INSTANCE = new CommonConfig();
    }

    public Context getContext() {
        return Utils.getApp();
    }
}
