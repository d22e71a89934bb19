/*
 * Acts as the single entry point for the ad layer. The show, destroy, preload and config-check
 * methods only forward to the per-type singletons and the config manager. Before any of them can
 * reach a platform, initAdSdk must have run: it reads the configured platforms, builds an adapter
 * for each one by reflection from the class-name registry, and stores it in the static adManagers
 * map. Banner and the other ad types later look adapters up in that map by platform key. The
 * registry is filled only when the region config reports CN; otherwise it stays empty and no
 * adapter is ever created.
 */
package com.wm.common.ad;

import android.app.Activity;
import android.app.Application;

import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.Banner;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.Interstitial;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAd;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideo;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.Splash;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.user.UserManager;
import com.wm.common.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告SDK初始化类
 */
public final class AdManager {

    /**
     * Maps a platform key to its live adapter. It is filled only by initAdSdk and read directly by
     * Banner for show and destroy. It stays null until the singleton is first created, so
     * getInstance must have run before other classes read it.
     */
    public static HashMap<String, AdAdapter> adManagers;
    /**
     * Maps a platform key to the fully qualified class name of its adapter. Only keys present here
     * can be instantiated; configured platforms with no entry are skipped.
     */
    private static HashMap<String, String> adManagerClassNames;

    /**
     * The private constructor assigns both static maps, so it runs only once, through the holder
     * class. When isCN is false the registry stays empty, and initAdSdk then loads no adapter at
     * all.
     */
    private AdManager() {
        adManagerClassNames = new HashMap<>();
        if (CommonConfig.getInstance().isCN()) {
            adManagerClassNames.put("tencent", "com.wm.adtencent.TencentAdManager");//腾讯广点通
            adManagerClassNames.put("toutiao", "com.wm.adtoutiao.TouTiaoAdManager");//穿山甲
            adManagerClassNames.put("oppo", "com.wm.adoppo.OppoAdManager");//OPPO联盟
            adManagerClassNames.put("vivo", "com.wm.advivo.VivoAdManager");//VIVO联盟
            adManagerClassNames.put("baidu", "com.wm.adbaidu.BaiduAdManager");//百度联盟
            adManagerClassNames.put("netpower", "com.wm.adnetpower.NetPowerAdManager");
            adManagerClassNames.put("huawei", "com.wm.adhuawei.HuaweiAdManager");//华为联盟
            adManagerClassNames.put("juhe", "com.wm.adjuhe.JuheAdManager");
            adManagerClassNames.put("baiduLM", "com.wm.adbaidu.strengthen.BaiduAdManager");//百度LM
            adManagerClassNames.put("kuaishouLM", "com.wm.adkuaishou.KuaiShouAdManager");//快手LM
            adManagerClassNames.put("huaweiAGDPro", "com.wm.adhuaweiagdpro.HuaweiAdAgdProManager");
            adManagerClassNames.put("beizi", "com.wm.adbeizi.BeiZiAdManager");//倍孜
            adManagerClassNames.put("xiaomi", "com.wm.adxiaomi.XiaoMiAdManager");//小米
            adManagerClassNames.put("wanhui", "com.wm.adwanhui.WanHuiAdManager");//万慧
            adManagerClassNames.put("menta", "com.wm.admenta.MentaAdManager");//曼塔
            adManagerClassNames.put("yifan", "com.wm.adyifan.YiFanAdManager");//易凡
            adManagerClassNames.put("cmcc", "com.wm.adcmcc.CmccAdManager");//移动
        }
        adManagers = new HashMap<>();
    }

    /**
     * The first call loads AdManagerHolder, whose class initialisation runs the constructor
     * exactly once. The JVM guarantees this initialisation happens only once even when threads
     * race.
     */
    public static AdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    private static final class AdManagerHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    // 各个广告类型的show方法

    /**
     * 展示横幅广告
     */
    public final void showBanner(Activity activity, String pageTag, BannerLayout bannerLayout, BannerAdapter.BannerListener bannerListener, String source) {
        // The literal 0 is an int, so Java resolves this call to Banner's width overload, not the
        // float one. That means width 0 (no fixed width), and the top padding is reset to its
        // default of 8.
        Banner.getInstance().showBanner(activity, pageTag, bannerLayout, 0, bannerListener, source);
    }

    /**
     * 展示横幅广告
     */
    public final void showBanner(Activity activity, String pageTag, BannerLayout bannerLayout, float paddingTop, BannerAdapter.BannerListener bannerListener, String source) {
        // The float overload sets the top padding in dp and clears any fixed width left over from
        // an earlier call.
        Banner.getInstance().showBanner(activity, pageTag, bannerLayout, paddingTop, bannerListener, source);
    }

    /**
     * 展示横幅广告
     */
    public final void showBanner(Activity activity, String pageTag, BannerLayout bannerLayout, int width, BannerAdapter.BannerListener bannerListener, String source) {
        // The int overload sets a fixed width and puts the top padding back to 8.
        Banner.getInstance().showBanner(activity, pageTag, bannerLayout, width, bannerListener, source);
    }

    /**
     * 展示插屏广告
     */
    public final void showInterstitial(Activity activity) {
        Interstitial.getInstance().showInterstitial(activity);
    }

    /**
     * 展示插屏广告
     */
    public final void showInterstitial() {
        Interstitial.getInstance().showInterstitial();
    }

    /**
     * 展示信息流广告
     */
    public final void showNative(Activity activity, String pageTag, int layoutId, NativeLayout nativeLayout, NativeAdapter.NativeListener nativeListener, String source) {
        NativeAd.getInstance().showNative(activity, pageTag, layoutId, nativeLayout, nativeListener, source);
    }

    /**
     * 展示开屏广告
     */
    public final void showSplash(SplashLayout splashLayout) {
        Splash.getInstance().showSplash(splashLayout);
    }

    /**
     * 展示激励视频广告
     */
    public final void showRewardVideo(Activity activity) {
        RewardVideo.getInstance().showRewardVideo(activity);
    }

    // 销毁

    /**
     * 销毁横幅广告
     */
    public final void destroyBanner() {
        Banner.getInstance().destroyBanner();
    }

    /**
     * 根据布局销毁横幅广告
     */
    public final void destroyBannerByContainer(BannerLayout adContainer) {
        Banner.getInstance().destroyBannerByAdContainer(adContainer);
    }

    /**
     * 销毁插屏广告
     */
    public final void destroyInterstitial() {
        Interstitial.getInstance().destroyInterstitial();
    }

    /**
     * 销毁信息流广告
     */
    public final void destroyNative() {
        NativeAd.getInstance().destroyNative();
    }

    /**
     * 根据布局销毁信息流广告
     */
    public final void destroyNativeByContainer(NativeLayout nativeLayout) {
        NativeAd.getInstance().destroyNativeByAdContainer(nativeLayout);
    }

    /**
     * 销毁激励视频广告
     */
    public final void destroyRewardVideo() {
        RewardVideo.getInstance().destroyRewardVideo();
    }

    /**
     * 销毁开屏广告
     */
    public final void destroySplash() {
        Splash.getInstance().destroySplash();
    }

    // 判断广告配置是否存在

    /**
     * 判断是否有广告配置
     */
    public final boolean hasAdConfig(String pageTag) {
        // Only queries the config; it neither loads nor shows anything.
        return AdConfigManager.hasConfig(pageTag);
    }

    /**
     * 判断是否有激励视频广告配置
     */
    @Deprecated
    public final boolean hasRewardVideo() {
        return AdConfigManager.hasRewardConfig();
    }

    // 广告的预加载

    /**
     * 预加载开屏广告
     */
    public final void preloadSplash(Activity activity, String pageTag, SplashAdapter.SplashListener splashListener) {
        Splash.getInstance().preloadSplash(activity, pageTag, splashListener);
    }

    /**
     * 预加载插屏广告
     */
    public final void preloadInterstitial(Activity activity, String pageTag, InterstitialAdapter.InterstitialListener interstitialListener, String source) {
        Interstitial.getInstance().preloadInterstitial(activity, pageTag, interstitialListener, source);
    }

    /**
     * 预加载激励视频
     */
    public final void preloadRewardVideo(Activity activity, String pageTag, RewardVideoAdapter.RewardVideoListener rewardVideoListener, String source) {
        RewardVideo.getInstance().preloadRewardVideo(activity, pageTag, rewardVideoListener, source);
    }

    //--------------------------------------------------------------

    /**
     * 广告SDK的初始化
     */
    public final void initAdSdk(Application application) {
        // Secondary app processes return at once, so adapters exist only in the main process.
        boolean mainProcess = AppInfoUtil.isMainProcess();
        if (!mainProcess) {
            return;
        }
        // Keys are platform names and values are the app id handed to each adapter's initAdSdk.
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String key : platforms.keySet()) {
            try {
                // A configured platform with no registered class is ignored without any error.
                String s = adManagerClassNames.get(key);
                if (s != null) {
                    String id = platforms.get(key);

                    // The class must have an accessible no-arg constructor. Any reflection failure
                    // is caught below, so one broken platform does not stop the others from
                    // loading.
                    Class<?> clazz = Class.forName(s);
                    AdAdapter adManager = (AdAdapter) clazz.newInstance();
                    // The adapter is stored before its init call, so an adapter whose initAdSdk
                    // throws still remains in the map.
                    adManagers.put(key, adManager);
                    // This runs once per adapter. Repeat loads of a library that is already loaded
                    // have no further effect in Java.
                    System.loadLibrary("msaoaidsec");
                    adManager.initAdSdk(application, id);
                    // Each new adapter receives the user's saved personalisation choice right
                    // after init.
                    if (UserManager.getInstance().isCloseAdPersonalizedState()) {
                        adManager.setCloseAdPersonalizedState(true);
                    }

                    // 防抖
                    if (UserManager.getInstance().isCloseAdShake() && key.equals("toutiao")) {
                        adManager.setCloseAdShake(true);
                    }
                }
            } catch (Exception e) {
                // The exception is printed, then the loop moves on to the next platform.
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭个性化广告
     * @param b State
     */
    public final void setCloseAdPersonalizedState(boolean b) {
        // Like the other setters here, this returns at once outside the main process.
        boolean mainProcess = AppInfoUtil.isMainProcess();
        if (!mainProcess) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String key : platforms.keySet()) {
            try {
                String s = adManagerClassNames.get(key);
                if (s != null) {
                    Class<?> clazz = Class.forName(s);
                    // Builds a new adapter instance by reflection for each configured platform and
                    // passes the flag to it. The instances held in adManagers are not looked up.
                    AdAdapter adManager = (AdAdapter) clazz.newInstance();
                    adManager.setCloseAdPersonalizedState(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否关闭防抖
     * 针对穿山甲
     * @param b State
     */
    public final void setCloseAdShake(boolean b) {
        boolean mainProcess = AppInfoUtil.isMainProcess();
        if (!mainProcess) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String key : platforms.keySet()) {
            try {
                String s = adManagerClassNames.get(key);
                // Only the one fixed platform key receives this flag; every other configured
                // platform is skipped.
                if (s != null && key.equals("toutiao")) {
                    Class<?> clazz = Class.forName(s);
                    AdAdapter adManager = (AdAdapter) clazz.newInstance();
                    adManager.setCloseAdShake(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置是否为深色模式
     * @param b State
     */
    public final void setDarkMode(boolean b) {
        boolean mainProcess = AppInfoUtil.isMainProcess();
        if (!mainProcess) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String key : platforms.keySet()) {
            try {
                String s = adManagerClassNames.get(key);
                // Dark mode is forwarded to that same single platform key, again through a newly
                // reflected instance.
                if (s != null && key.equals("toutiao")) {
                    Class<?> clazz = Class.forName(s);
                    AdAdapter adManager = (AdAdapter) clazz.newInstance();
                    adManager.setDarkMode(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
