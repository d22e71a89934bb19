/*
 * Preloads a rewarded video through the platform adapter that AdConfigManager picks for a page tag
 * and attempt number, then plays it later on the adapter that did the preload. The private
 * preloadRewardVideo resolves the config and the adapter and records that adapter in
 * currentAdManager. It also wraps the caller's listener so each request, show, click and close is
 * tracked and counted in AdLimitManager under a platform-type key. A failed first attempt triggers
 * one more preload with the second-attempt config. showRewardVideo only works after a preload.
 */
package com.wm.common.ad.rewardvideo;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdConstant;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 激励视频广告
 */
public final class RewardVideo {

    // 预加载了当前广告的联盟
    private AdAdapter currentAdManager;
    // 广告来源页
    private String source;
    // 当前次数
    private int currentTimeIndex = AdConstant.AD_TIME_FIRST;

    private RewardVideo() {

    }

    /**
     * 预加载激励视频广告
     */
    public final void preloadRewardVideo(Activity activity, String pageTag, RewardVideoAdapter.RewardVideoListener rewardVideoListener, String source) {
        // The source is saved on the shared instance and attached to every tracked event until the
        // next preload replaces it.
        this.source = source;
        preloadRewardVideo(activity, pageTag, AdConstant.AD_TIME_FIRST, rewardVideoListener);
    }

    private void preloadRewardVideo(Activity activity, String pageTag, int time, RewardVideoAdapter.RewardVideoListener rewardVideoListener) {
        // Set before the lookup, so a retry moves the instance to the second attempt. With no
        // config or no adapter, the caller gets onError and currentAdManager keeps its previous
        // value.
        currentTimeIndex = time;
        AdBean adBean = AdConfigManager.getConfig(pageTag, time);
        LogUtil.e("common", "激励视频广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        AdAdapter adManager = adBean == null ? null : AdManager.adManagers.get(adBean.getPlatform());
        if (adManager == null) {
            if (rewardVideoListener != null) {
                rewardVideoListener.onError("", adBean == null ? "AdBean为空" : "AdAdapter为空");
            }
            return;
        }
        // Remembered only once an adapter is found, so showRewardVideo plays on the same platform
        // that loaded.
        currentAdManager = adManager;
        // The listener argument is built first, which tracks the request and lowers its count
        // before the adapter call.
        adManager.preloadRewardVideo(activity, adBean.getAdId(), getRewardVideoListener(activity, pageTag, rewardVideoListener, adBean));
    }

    /**
     * 获取广告的监听
     */
    private RewardVideoAdapter.RewardVideoListener getRewardVideoListener(final Activity activity, final String pageTag, final RewardVideoAdapter.RewardVideoListener rewardVideoListener, final AdBean adBean) {
        // Limit key for all counters below, e.g. platform P and type T give "P-T".
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        track("ad_request", adBean, "start", "");
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new RewardVideoAdapter.RewardVideoListener() {
            private String currentRequestId = "";

            @Override
            public void onLoaded(String requestId) {
                currentRequestId = requestId;
                track("ad_request", adBean, "success", requestId);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoaded(requestId);
                }
            }

            @Override
            public void onError(String code, String msg) {
                track("ad_request", adBean, "fail", "");
                // 第一次失败的时候,开始第二次请求
                if (currentTimeIndex == AdConstant.AD_TIME_FIRST) {
                    // Runs when the instance field currentTimeIndex, read at failure time rather
                    // than captured, still marks the first attempt. The retry sets it to the
                    // second attempt, so the retry's own failure goes to the caller.
                    preloadRewardVideo(activity, pageTag, AdConstant.AD_TIME_SECOND, rewardVideoListener);
                } else if (rewardVideoListener != null) {
                    rewardVideoListener.onError(code, msg);
                }
            }

            @Override
            public void onShow() {
                track("ad_show", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusShowNum(key);
                AdLimitManager.getInstance().setLastShowTime(key);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onShow();
                }
            }

            @Override
            public void onClick() {
                track("ad_clicked", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onClick();
                }
            }

            @Override
            public void onClose() {
                track("ad_close", adBean, "success", currentRequestId);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onClose();
                }
            }
        };
    }

    private void track(String event, AdBean adBean, String status, String requestId) {
        TrackUtil.track(AdConstant.TRACK_AD_TYPE_REWARD_VIDEO, event, adBean.getPlatform(), status, source, "", adBean.getAdId(), requestId);
    }

    /**
     * 展示预加载的激励视频广告
     */
    public final void showRewardVideo(Activity activity) {
        // Before any successful lookup, or after destroyRewardVideo, this does nothing and calls
        // no listener.
        if (currentAdManager != null) {
            currentAdManager.showRewardVideo(activity);
        }
    }

    /**
     * 销毁激励视频广告
     */
    public final void destroyRewardVideo() {
        // Cleared first, so a later showRewardVideo finds no adapter until the next preload.
        currentAdManager = null;
        for (AdAdapter adManager : AdManager.adManagers.values()) {
            adManager.destroyRewardVideo();
        }
    }

    /**
     * 获取单例
     */
    public static RewardVideo getInstance() {
        // The holder class gives a lazily created single instance under the JVM's class-init
        // locking.
        return RewardVideoHolder.INSTANCE;
    }

    private static final class RewardVideoHolder {
        private static final RewardVideo INSTANCE = new RewardVideo();
    }
}
