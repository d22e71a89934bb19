/*
 * Preloads a splash ad through the platform adapter that AdConfigManager picks for a page tag and
 * attempt number, and later shows it in a SplashLayout on that same adapter. For non-VIP users,
 * the preload resolves the config and the adapter and keeps the adapter in currentAdManager. It
 * also wraps the caller's listener so that requests, shows, clicks and closes are tracked and
 * counted in AdLimitManager under a platform-type key. A failed first attempt starts one retry
 * with the second-attempt config. Tracked splash events carry an empty source.
 */
package com.wm.common.ad.splash;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdConstant;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 开屏广告
 */
public final class Splash {

    // 预加载了当前广告的联盟
    private AdAdapter currentAdManager;
    // 当前次数
    private int currentTimeIndex = AdConstant.AD_TIME_FIRST;

    private Splash() {

    }

    /**
     * 预加载开屏广告
     */
    public final void preloadSplash(Activity activity, String pageTag, SplashAdapter.SplashListener splashListener) {
        // VIP users skip the preload without any listener callback, and currentAdManager keeps
        // whatever it held.
        if (AdUtil.isVip()) {
            return;
        }
        preloadSplash(activity, pageTag, AdConstant.AD_TIME_FIRST, splashListener);
    }

    private void preloadSplash(Activity activity, String pageTag, int time, SplashAdapter.SplashListener splashListener) {
        // Set before the lookup, so the retry leaves the instance marked as the second attempt.
        currentTimeIndex = time;
        AdBean adBean = AdConfigManager.getConfig(pageTag, time);
        LogUtil.e("common", "开屏广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        AdAdapter adManager = adBean == null ? null : AdManager.adManagers.get(adBean.getPlatform());
        // No config, or no adapter for its platform, goes to onError with an empty code; no retry
        // follows from this path.
        if (adManager == null) {
            if (splashListener != null) {
                splashListener.onError("", adBean == null ? "AdBean为空" : "AdAdapter为空");
            }
            return;
        }
        // Kept so showSplash uses the platform that loaded.
        currentAdManager = adManager;
        adManager.preloadSplash(activity, adBean.getAdId(), getSplashListener(activity, pageTag, splashListener, adBean));
    }

    /**
     * 获取广告的监听
     */
    private SplashAdapter.SplashListener getSplashListener(final Activity activity, final String pageTag, final SplashAdapter.SplashListener splashListener, final AdBean adBean) {
        // Limit key for the counters below, e.g. platform P and type T give "P-T".
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        track("ad_request", adBean, "start", "");
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new SplashAdapter.SplashListener() {
            private String currentRequestId = "";

            @Override
            public void onLoaded(String requestId) {
                currentRequestId = requestId;
                track("ad_request", adBean, "success", requestId);
                if (splashListener != null) {
                    splashListener.onLoaded(requestId);
                }
            }

            @Override
            public void onError(String code, String msg) {
                track("ad_request", adBean, "fail", "");
                // 第一次失败的时候,开始第二次请求
                if (currentTimeIndex == AdConstant.AD_TIME_FIRST) {
                    // Taken while the instance field still marks the first attempt, read at
                    // failure time. After the retry sets it to second, that attempt's failure
                    // reaches the caller.
                    preloadSplash(activity, pageTag, AdConstant.AD_TIME_SECOND, splashListener);
                } else if (splashListener != null) {
                    splashListener.onError(code, msg);
                }
            }

            @Override
            public void onShow() {
                track("ad_show", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusShowNum(key);
                AdLimitManager.getInstance().setLastShowTime(key);
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onClick() {
                track("ad_clicked", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onClose() {
                track("ad_close", adBean, "success", currentRequestId);
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }
        };
    }

    /**
     * Static because it uses no instance state; the source argument is always an empty string.
     */
    private static void track(String event, AdBean adBean, String status, String requestId) {
        TrackUtil.track(AdConstant.TRACK_AD_TYPE_SPLASH, event, adBean.getPlatform(), status, "", "", adBean.getAdId(), requestId);
    }

    /**
     * 展示预加载的开屏广告
     */
    public final void showSplash(SplashLayout splashLayout) {
        // Does nothing if no preload found an adapter, or after destroySplash.
        if (currentAdManager != null) {
            currentAdManager.showSplash(splashLayout);
        }
    }

    /**
     * 销毁开屏广告
     */
    public final void destroySplash() {
        // Cleared first, so showSplash is a no-op until the next preload.
        currentAdManager = null;
        for (AdAdapter adManager : AdManager.adManagers.values()) {
            adManager.destroySplash();
        }
    }

    /**
     * 获取单例
     */
    public static Splash getInstance() {
        // The holder class gives a lazily created single instance under the JVM's class-init
        // locking.
        return SplashHolder.INSTANCE;
    }

    private static final class SplashHolder {
        private static final Splash INSTANCE = new Splash();
    }
}
