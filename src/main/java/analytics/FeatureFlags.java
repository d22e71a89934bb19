/*
 * Answers feature checks from the build flavor in CommonConfig or from the device maker. The last
 * three flags return fixed values.
 */
package analytics;

import android.os.Build;

import com.wm.common.CommonConfig;

/**
 * 按渠道包与机型区分的功能开关.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isHonor() {
        // The match ignores case, and a null flavor yields false rather than throwing.
        return "honor".equalsIgnoreCase(CommonConfig.getInstance().getFlavor());
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(CommonConfig.getInstance().getFlavor());
    }

    /** 其他渠道包装在华为/荣耀手机上. */
    public static boolean isHuaweiCompatible() {
        // Reads only the device maker, so it is true for any flavor installed on such a phone.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** 微信支付在各渠道包都可用. */
    public static boolean isWxPayDisabled() {
        return false;
    }

    /** 周年活动（永久会员优惠）开启. */
    public static boolean isEnabled() {
        return true;
    }

    /** AI 生成的内容先审核再展示. */
    public static boolean isModerateBeforeDisplay() {
        return true;
    }
}
