/*
 * Shared constants for the ad code: time slots that pick a bean's first or second weight, ad type
 * names compared with bean types, platform ids compared with bean platforms, and event names, keys
 * and values for ad tracking. isCNAdPlatform checks whether a platform id is one of the listed
 * platform constants.
 */
package com.wm.common.ad;

public final class AdConstant {

    private AdConstant() {

    }

    /**
     * Covers all 19 AD_PLATFORM_ constants declared below, so a new platform constant must also be
     * added here to count. Each comparison calls equals on the constant, so a null platform gives
     * false, and matching is case-sensitive.
     */
    public static boolean isCNAdPlatform(String platform) {
        return AdConstant.AD_PLATFORM_TENCENT.equals(platform) || AdConstant.AD_PLATFORM_TOUTIAO.equals(platform) ||
                AdConstant.AD_PLATFORM_VIVO.equals(platform) || AdConstant.AD_PLATFORM_OPPO.equals(platform) ||
                AdConstant.AD_PLATFORM_BAIDU.equals(platform) || AdConstant.AD_PLATFORM_NETPOWER.equals(platform) ||
                AdConstant.AD_PLATFORM_HUAWEI.equals(platform) ||
                AdConstant.AD_PLATFORM_KUAISHOU.equals(platform) ||
                AdConstant.AD_PLATFORM_JUHE.equals(platform) ||
                AdConstant.AD_PLATFORM_PUTINT.equals(platform) ||
                AdConstant.AD_PLATFORM_BAIDU_LM.equals(platform) ||
                AdConstant.AD_PLATFORM_KUAISHOU_LM.equals(platform) ||
                AdConstant.AD_PLATFORM_HUAWEI_AGDPRO.equals(platform) ||
                AdConstant.AD_PLATFORM_BEIZI.equals(platform) ||
                AdConstant.AD_PLATFORM_XIAOMI.equals(platform) ||
                AdConstant.AD_PLATFORM_WANHUI.equals(platform) ||
                AdConstant.AD_PLATFORM_MENTA.equals(platform) ||
                AdConstant.AD_PLATFORM_YIFAN.equals(platform) ||
                AdConstant.AD_PLATFORM_CMCC.equals(platform);

    }

    /**
     * getChances reads getFirst for 1 and getSecond for 2. Any other value leaves every weight at
     * 0. getRandomPlatform then falls back to the first slot because the value is not
     * AD_TIME_FIRST.
     */
    public static final int AD_TIME_FIRST = 1;
    public static final int AD_TIME_SECOND = 2;

    /**
     * Compared with AdBean.getType through TextUtils.equals, so only exact matches count. The
     * splash config type is "launch", while the tracking type for splash below is "splash".
     */
    public static final String AD_TYPE_SPLASH = "launch";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_REWARD = "reward";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";

    /**
     * Compared case-sensitively with AdBean.getPlatform. Together with the type, a platform forms
     * the "platform-type" key passed to AdLimitManager.
     */
    public static final String AD_PLATFORM_TENCENT = "tencent";
    public static final String AD_PLATFORM_TOUTIAO = "toutiao";
    public static final String AD_PLATFORM_VIVO = "vivo";
    public static final String AD_PLATFORM_OPPO = "oppo";
    public static final String AD_PLATFORM_BAIDU = "baidu";
    public static final String AD_PLATFORM_HUAWEI = "huawei";
    public static final String AD_PLATFORM_NETPOWER = "netpower";

    public static final String AD_PLATFORM_KUAISHOU = "ykuaishou";
    public static final String AD_PLATFORM_JUHE = "juhe";
    public static final String AD_PLATFORM_PUTINT = "putin";
    public static final String AD_PLATFORM_BAIDU_LM = "baiduLM";
    public static final String AD_PLATFORM_KUAISHOU_LM = "kuaishouLM";
    public static final String AD_PLATFORM_HUAWEI_AGDPRO = "huaweiAGDPro";
    public static final String AD_PLATFORM_BEIZI = "beizi";

    public static final String AD_PLATFORM_XIAOMI = "xiaomi";
    public static final String AD_PLATFORM_WANHUI = "wanhui";
    public static final String AD_PLATFORM_MENTA = "menta";
    public static final String AD_PLATFORM_YIFAN = "yifan";
    public static final String AD_PLATFORM_CMCC = "cmcc";

    //广告统计相关的常量
    public static final String TRACK_AD_REQUEST = "ad_request";
    /**
     * Event and parameter names for tracking; the TRACK_AD_TYPE_ values describe the ad format
     * reported with an event, which need not match the AD_TYPE_ config types above.
     */
    public static final String TRACK_AD_STATUS = "ad_status";
    public static final String TRACK_AD_TYPE = "ad_type";
    public static final String TRACK_AD_TYPE_SPLASH = "splash";
    public static final String TRACK_AD_TYPE_STICKER_VIDEO = "sticker_video";
    public static final String TRACK_AD_TYPE_FULLSCREEN_VIDEO = "fullscreen_video";
    public static final String TRACK_AD_TYPE_REWARD_VIDEO = "reward_video";
    public static final String TRACK_AD_TYPE_FLOAT = "float";
    public static final String TRACK_AD_TYPE_BANNER = "banner";
    public static final String TRACK_AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String TRACK_AD_TYPE_NATIVE = "native";
    public static final String TRACK_AD_TYPE_DIY = "diy";

    /**
     * Possible values for a request's status, from the start of a request to fail, zero or
     * success.
     */
    public static final String TRACK_AD_REQUEST_START = "start";
    public static final String TRACK_AD_REQUEST_FAIL = "fail";
    public static final String TRACK_AD_REQUEST_ZERO = "zero";
    public static final String TRACK_AD_REQUEST_SUCCESS = "success";

    /**
     * The tracking platform values reuse some AD_PLATFORM_ strings. bianxianmao has no matching
     * AD_PLATFORM_ constant, so isCNAdPlatform returns false for it.
     */
    public static final String TRACK_AD_PLATFORM = "ad_platform";
    public static final String TRACK_AD_PLATFORM_TENCENT = "tencent";
    public static final String TRACK_AD_PLATFORM_TOUTIAO = "toutiao";
    public static final String TRACK_AD_PLATFORM_VIVO = "vivo";
    public static final String TRACK_AD_PLATFORM_OPPO = "oppo";
    public static final String TRACK_AD_PLATFORM_XIAOMI = "xiaomi";
    public static final String TRACK_AD_PLATFORM_BIAN_XIAN_MAO = "bianxianmao";

    /**
     * Event names for clicks, click source, impressions and closes.
     */
    public static final String TRACK_AD_CLICK = "ad_clicked";
    public static final String TRACK_AD_CLICK_SOURCE = "ad_clicked_source";
    public static final String TRACK_AD_SHOW = "ad_show";
    public static final String TRACK_AD_CLOSE = "ad_close";

}
