/*
 * Shows a native ad in a NativeLayout through the platform adapter that AdConfigManager picks for
 * a page tag and attempt number. If the first request fails, it falls back once to the
 * second-attempt config. The public showNative clears the container, and the private overload
 * resolves the config and the adapter. getNativeListener wraps the caller's listener so that each
 * request, show, click and close is tracked and counted in AdLimitManager under a platform-type
 * key before it is forwarded. One lazily created instance holds source and currentTimeIndex for
 * all callers, so overlapping calls overwrite each other's values.
 */
package com.wm.common.ad.nativead;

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
 * 信息流广告
 */
public final class NativeAd {

    // 广告来源页
    private String source;
    // 当前次数
    private int currentTimeIndex = AdConstant.AD_TIME_FIRST;

    private NativeAd() {

    }

    /**
     * 在容器中展示信息流广告
     *
     * @param layoutId 渲染广告所用的布局
     */
    public final void showNative(Activity activity, String pageTag, int layoutId, NativeLayout nativeLayout, NativeAdapter.NativeListener nativeListener, String source) {
        // Stored before the VIP check; every later track call reads this field, including those of
        // the retry.
        this.source = source;
        // VIP users get no ad, and the listener receives no callback at all.
        if (AdUtil.isVip()) {
            return;
        }
        // 避免多次添加
        destroyNativeByAdContainer(nativeLayout);
        nativeLayout.setLayoutId(layoutId);
        showNative(activity, pageTag, AdConstant.AD_TIME_FIRST, nativeLayout, nativeListener);
    }

    /**
     * A missing config or an unregistered platform goes straight to the caller with an empty code
     * and ends the chain, because no wrapping listener exists yet to retry.
     */
    private void showNative(Activity activity, String pageTag, int time, NativeLayout nativeLayout, NativeAdapter.NativeListener nativeListener) {
        currentTimeIndex = time;
        AdBean adBean = AdConfigManager.getConfig(pageTag, time);
        LogUtil.e("common", "信息流广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        AdAdapter adManager = adBean == null ? null : AdManager.adManagers.get(adBean.getPlatform());
        if (adManager == null) {
            if (nativeListener != null) {
                nativeListener.onError("", adBean == null ? "AdBean为空" : "AdAdapter为空");
            }
            return;
        }
        // The wrapper is built while the arguments are evaluated, so the request is tracked and
        // counted before the adapter starts loading.
        adManager.showNative(activity, nativeLayout, adBean.getAdId(), 1, getNativeListener(activity, pageTag, nativeLayout, nativeListener, adBean));
    }

    /**
     * 获取广告的监听
     */
    private NativeAdapter.NativeListener getNativeListener(final Activity activity, final String pageTag, final NativeLayout nativeLayout, final NativeAdapter.NativeListener nativeListener, final AdBean adBean) {
        // Limit key shared by all the counters below, e.g. platform P and type T give "P-T".
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        track("ad_request", adBean, "start", "");
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new NativeAdapter.NativeListener() {
            // currentRequestId stays empty until onLoaded fills it. timeIndex is captured at
            // creation because the retry overwrites currentTimeIndex, so each listener decides on
            // its own attempt.
            private String currentRequestId = "";
            // 本次请求是第几次
            private final int timeIndex = currentTimeIndex;

            @Override
            public void onLoaded(String requestId) {
                currentRequestId = requestId;
                track("ad_request", adBean, "success", requestId);
                if (nativeListener != null) {
                    nativeListener.onLoaded(requestId);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // After a first-attempt failure the caller hears nothing here; only the second
                // attempt's outcome reaches its onError.
                track("ad_request", adBean, "fail", "");
                // 第一次失败的时候,开始第二次请求
                if (timeIndex == AdConstant.AD_TIME_FIRST) {
                    showNative(activity, pageTag, AdConstant.AD_TIME_SECOND, nativeLayout, nativeListener);
                } else if (nativeListener != null) {
                    nativeListener.onError(code, msg);
                }
            }

            @Override
            public void onShow() {
                track("ad_show", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusShowNum(key);
                AdLimitManager.getInstance().setLastShowTime(key);
                if (nativeListener != null) {
                    nativeListener.onShow();
                }
            }

            @Override
            public void onClick() {
                track("ad_clicked", adBean, "success", currentRequestId);
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                if (nativeListener != null) {
                    nativeListener.onClick();
                }
            }

            @Override
            public void onClose() {
                track("ad_close", adBean, "success", currentRequestId);
                if (nativeListener != null) {
                    nativeListener.onClose();
                }
            }
        };
    }

    private void track(String event, AdBean adBean, String status, String requestId) {
        TrackUtil.track(AdConstant.TRACK_AD_TYPE_NATIVE, event, adBean.getPlatform(), status, source, "", adBean.getAdId(), requestId);
    }

    /**
     * 销毁信息流广告
     */
    public final void destroyNative() {
        // Asks every registered adapter to destroy its native ads, whatever container they were
        // shown in.
        for (AdAdapter adManager : AdManager.adManagers.values()) {
            adManager.destroyNative();
        }
    }

    /**
     * 根据容器销毁信息流广告
     */
    public final void destroyNativeByAdContainer(NativeLayout nativeLayout) {
        for (AdAdapter adManager : AdManager.adManagers.values()) {
            adManager.destroyNativeByContainer(nativeLayout);
        }
    }

    /**
     * 获取单例
     */
    public static NativeAd getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily and
        // only once, under the JVM's class-init locking.
        return NativeAdHolder.INSTANCE;
    }

    private static final class NativeAdHolder {
        private static final NativeAd INSTANCE = new NativeAd();
    }
}
