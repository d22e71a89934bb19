/*
 * Ad-side VIP check, delegating to UserInfoManager so all ad code shares a single test.
 */
package com.wm.common.ad.util;

import com.wm.common.user.UserInfoManager;

/**
 * 广告工具类
 */
public final class AdUtil {

    private AdUtil() {
    }

    /**
     * 是否为VIP(VIP不展示广告)
     */
    public static boolean isVip() {
        return UserInfoManager.isVip();
    }
}
