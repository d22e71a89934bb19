/*
 * Preloads and shows interstitial ads through per-platform adapters from a single shared instance.
 * A preload looks up the AdBean for a page tag and attempt number and takes that platform's
 * adapter from AdManager.adManagers. It gives the adapter a wrapping listener that records
 * tracking events, updates AdLimitManager counters and forwards to the caller's listener. A failed
 * first attempt is retried once with the second-attempt config. A second failure, or a missing
 * config or adapter, goes to the caller. Showing uses whichever adapter last started a preload,
 * and the source, attempt index and adapter are single fields shared by all callers.
 */
package com.wm.common.ad.interstitial;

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
 * 插屏广告
 */
public final class Interstitial {

    // 预加载了当前广告的联盟
    private AdAdapter currentAdManager;
    // 广告来源页
    private String source;
    // 当前次数
    private int currentTimeIndex = AdConstant.AD_TIME_FIRST;

    /**
     * Private so getInstance's holder is the only way to get an instance.
     */
    private Interstitial() {

    }

    /**
     * 预加载插屏广告
     */
    public final void preloadInterstitial(Activity activity, String pageTag, InterstitialAdapter.InterstitialListener interstitialListener, String source) {
        // The source is stored before the VIP check; for VIP users nothing loads and the caller's
        // listener gets no callback.
        this.source = source;
        if (AdUtil.isVip()) {
            return;
        }
        preloadInterstitial(activity, pageTag, AdConstant.AD_TIME_FIRST, interstitialListener);
    }

    private void preloadInterstitial(Activity activity, String pageTag, int time, InterstitialAdapter.InterstitialListener interstitialListener) {
        // Set before the lookup so the listener's onError can tell which attempt failed.
        currentTimeIndex = time;
        AdBean adBean = AdConfigManager.getConfig(pageTag, time);
        LogUtil.e("common", "插屏广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        AdAdapter adManager = adBean == null ? null : AdManager.adManagers.get(adBean.getPlatform());
        // A missing config or platform adapter goes straight to the caller with an empty code and
        // no retry, and currentAdManager keeps its previous value.
        if (adManager == null) {
            if (interstitialListener != null) {
                interstitialListener.onError("", adBean == null ? "AdBean为空" : "AdAdapter为空");
            }
            return;
        }
        // Stored when the request starts, so showInterstitial targets this adapter once the ad has
        // loaded.
        currentAdManager = adManager;
        adManager.preloadInterstitial(activity, adBean.getAdId(), getInterstitialListener(activity, pageTag, interstitialListener, adBean));
    }

    /**
     * 获取广告的监听
     */
    private InterstitialAdapter.InterstitialListener getInterstitialListener(final Activity activity, final String pageTag, final InterstitialAdapter.InterstitialListener interstitialListener, final AdBean adBean) {
        // Limits are keyed by platform and type, so platform P with type T uses the key P-T.
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        track("ad_request", adBean, "start", "");
        // The request is counted and its time stored as soon as it is made, before its outcome is
        // known.
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new InterstitialAdapter.InterstitialListener() {
            // Stays empty until onLoaded, so show, click and close events before a load are
            // tracked with an empty request id.
            private String currentRequestId = "";

            @Override
            public void onLoaded(String requestId) {
                currentRequestId = requestId;
                track("ad_request", adBean, "success", requestId);
                if (interstitialListener != null) {
                    interstitialListener.onLoaded(requestId);
                }
            }

            @Override
            public void onError(String code, String msg) {
                track("ad_request", adBean, "fail", "");
                // 第一次失败的时候,开始第二次请求
                if (currentTimeIndex == AdConstant.AD_TIME_FIRST) {
                    preloadInterstitial(activity, pageTag, AdConstant.AD_TIME_SECOND, interstitialListener);
                } else if (interstitialListener != null) {
                    interstitialListener.onError(code, msg);
                }
            }

            @Override
            public void onShow() {
                track("ad_show", adBean, "success", currentRequestId);
                // A show is counted and its time stored only when the platform reports that the ad
                // was displayed.
                AdLimitManager.getInstance().minusShowNum(key);
                AdLimitManager.getInstance().setLastShowTime(key);
                if (interstitialListener != null) {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onClick() {
                track("ad_clicked", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                if (interstitialListener != null) {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onClose() {
                track("ad_close", adBean, "success", currentRequestId);
                if (interstitialListener != null) {
                    interstitialListener.onClose();
                }
            }
        };
    }

    private void track(String event, AdBean adBean, String status, String requestId) {
        // Every event is tagged as interstitial and carries the source from the latest public
        // preload and an empty string in the sixth argument.
        TrackUtil.track(AdConstant.TRACK_AD_TYPE_INTERSTITIAL, event, adBean.getPlatform(), status, source, "", adBean.getAdId(), requestId);
    }

    /**
     * 在指定页面展示预加载的插屏广告
     */
    public final void showInterstitial(Activity activity) {
        // Does nothing when no preload has started or after destroyInterstitial.
        if (currentAdManager != null) {
            currentAdManager.showInterstitial(activity);
        }
    }

    /**
     * 展示预加载的插屏广告
     */
    public final void showInterstitial() {
        if (currentAdManager != null) {
            currentAdManager.showInterstitial();
        }
    }

    /**
     * 销毁插屏广告
     */
    public final void destroyInterstitial() {
        // Clears the current adapter and tells every registered adapter to destroy its
        // interstitial, not only the last one used.
        currentAdManager = null;
        for (AdAdapter adManager : AdManager.adManagers.values()) {
            adManager.destroyInterstitial();
        }
    }

    /**
     * 获取单例
     */
    public static Interstitial getInstance() {
        return InterstitialHolder.INSTANCE;
    }

    private static final class InterstitialHolder {
        private static final Interstitial INSTANCE = new Interstitial();
    }
}
