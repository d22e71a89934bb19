/*
 * Decides VIP and free-trial access, and keeps a one-time offer deadline in shared preferences.
 */
package app.vip;

import com.blankj.utilcode.util.SPUtils;
import com.wm.common.user.UserInfoManager;

import java.util.concurrent.TimeUnit;

/**
 * 会员与免费试用：非会员可免费生成一份 PPT.
 */
public final class CouponManager {

    private static final int FREE_TRIAL_PPT_COUNT = 1;
    private static final String KEY_COUPON_TIME = "coupon_time";

    private CouponManager() {
    }

    public static boolean isVip() {
        return UserInfoManager.isVip();
    }

    /** 会员，或还没用完免费生成的次数. */
    public static boolean canUseFreeTrial() {
        // A missing count reads as 0, so a user who has generated no PPT gets the trial. A count
        // of 1 or more ends the trial unless the user is VIP.
        return isVip() || SPUtils.getInstance().getInt("creat_ppt_count", 0) < FREE_TRIAL_PPT_COUNT;
    }

    /** 限时优惠的截止时间：第一次问到时起 24 小时. */
    public static long getCouponTime() {
        long couponTime = SPUtils.getInstance().getLong(KEY_COUPON_TIME, 0);
        // 0 means nothing is stored yet. The first call fixes the deadline at now plus 86,400,000
        // ms, and later calls return that same value even after it has passed.
        if (couponTime == 0) {
            couponTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
            SPUtils.getInstance().put(KEY_COUPON_TIME, couponTime);
        }
        return couponTime;
    }
}
