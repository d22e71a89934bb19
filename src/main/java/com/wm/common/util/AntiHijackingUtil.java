/*
 * Shows a toast containing the configured app name whenever check finds the app not in the
 * foreground; otherwise it does nothing.
 */
package com.wm.common.util;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.wm.common.CommonConfig;
import com.wm.common.R;

/**
 * 防劫持提示：页面停止时若应用已不在前台，提示用户应用已转入后台.
 */
public final class AntiHijackingUtil {

    private AntiHijackingUtil() {
    }

    public static void check(Context context) {
        if (!AppUtils.isAppForeground()) {
            ToastUtil.show(context.getString(R.string.wm_anti_hijacking_tips, CommonConfig.getInstance().getAppName()));
        }
    }
}
