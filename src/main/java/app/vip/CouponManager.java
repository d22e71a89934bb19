package app.vip;

import com.blankj.utilcode.util.SPUtils;
import com.wm.common.user.UserInfoManager;

/**
 * 会员与免费试用：非会员可免费生成一份 PPT.
 */
public final class CouponManager {

    private static final int FREE_TRIAL_PPT_COUNT = 1;

    private CouponManager() {
    }

    public static boolean isVip() {
        return UserInfoManager.isVip();
    }

    /** 会员，或还没用完免费生成的次数. */
    public static boolean canUseFreeTrial() {
        return isVip() || SPUtils.getInstance().getInt("creat_ppt_count", 0) < FREE_TRIAL_PPT_COUNT;
    }
}
