/*
 * Small account helpers that read from CommonConfig: matching a stored purchase to a pay item,
 * fetching this app's package info, and building an order description.
 */
package com.wm.common.user.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.bean.FunctionBean;

import java.util.List;

public final class UserCommonUtil {

    private UserCommonUtil() {
    }

    /** The stored purchase of the same function, or null. */
    public static FunctionBean filterFunctionBean(List<FunctionBean> functions, PayInfoBean payInfo) {
        for (FunctionBean bean : functions) {
            // The first match wins, so with duplicate function ids the earlier list entry is
            // returned; TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(bean.getFunctionId(), payInfo.getFuncId())) {
                return bean;
            }
        }
        return null;
    }

    public static PackageInfo getPackageInfo() {
        try {
            return CommonConfig.getInstance().getContext().getPackageManager()
                    .getPackageInfo(CommonConfig.getInstance().getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null is returned instead of throwing when the lookup fails.
            return null;
        }
    }

    /** The order text: the pay info when given, else the VIP period. */
    public static String getPayDesc(String vipType, String payInfo) {
        if (!TextUtils.isEmpty(payInfo)) {
            return payInfo;
        }
        // For example, app name "Notes" and vipType "month" give "Notes-VIP-month".
        return CommonConfig.getInstance().getAppName() + "-VIP-" + vipType;
    }
}
