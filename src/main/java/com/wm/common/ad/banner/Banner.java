/*
 * Drives banner display as one singleton shared by every container. showBanner takes the
 * first-slot config for a page, finds that platform's adapter in AdManager.adManagers, and asks it
 * to render into the container. A wrapping listener tracks each event and updates the request,
 * show and click limits. On a first failure it retries once with the second-slot config. After a
 * click it reloads after 500 ms, unless the click limit is used up. The fields below are shared by
 * all calls, so the most recent call's padding, width, request id and material id win.
 */
package com.wm.common.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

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
 * 横幅广告
 */
public final class Banner {

    // 是否展示过广告
    private boolean isShow;

    // 当前次数
    private int currentTimeIndex = AdConstant.AD_TIME_FIRST;
    // 广告来源页
    private String source;
    // 当前广告素材Id
    private String admaterialId;
    // 当前请求的RequestId
    private String currentRequestId;

    // 当前容器的paddingTop数值
    private float containerPaddingTop = 8;

    // 当前容器的width数值
    private int containerWidth = 0;

    /**
     * Instances come only from the holder, through getInstance.
     */
    private Banner() {

    }

    /**
     * 显示banner推广
     */
    public final void showBanner(Activity activity, String pageTag, final BannerLayout adContainer, float paddingTop, BannerAdapter.BannerListener bannerListener, String source) {
        // The width is cleared so that an earlier int-width call does not carry over into this
        // padding-based call.
        this.containerPaddingTop = paddingTop;
        this.containerWidth = 0;
        showBanner(activity, pageTag, adContainer, bannerListener, source);
    }

    /**
     * 显示banner推广
     */
    public final void showBanner(Activity activity, String pageTag, final BannerLayout adContainer, int width, BannerAdapter.BannerListener bannerListener, String source) {
        // The padding returns to its default of 8 dp whenever a width is given.
        this.containerWidth = width;
        this.containerPaddingTop = 8;
        showBanner(activity, pageTag, adContainer, bannerListener, source);
    }

    /**
     * 显示banner广告
     */
    public final void showBanner(final Activity activity, final String pageTag, final BannerLayout adContainer, final BannerAdapter.BannerListener bannerListener, String source) {
        // The source is stored before the VIP check, and every later tracking call reads it.
        this.source = source;
        // VIP users get nothing: the container is left untouched and the listener is not called.
        if (AdUtil.isVip()) {
            return;
        }
        // This is an opaque light grey in ARGB form. It is set before the old banner in this
        // container is destroyed and the new config is looked up.
        adContainer.setBackgroundColor(0xFFF2F2F2);
        // 避免多次添加
        destroyBannerByAdContainer(adContainer);
        // 先取第一个
        AdBean adBean = AdConfigManager.getConfig(pageTag, AdConstant.AD_TIME_FIRST);
        // The chosen config, or "null", is logged for debugging.
        LogUtil.e("common", "横幅广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));

        // When no config exists for this page, or no adapter is loaded for its platform, the
        // caller's listener receives onError with an empty code and a message naming which piece
        // was missing.
        if (adBean != null) {
            String platform = adBean.getPlatform();
            final AdAdapter adManager = AdManager.adManagers.get(platform);
            if (adManager != null) {
                // 保存当前AdBean
                adContainer.setAdBean(adBean);
                // The index is reset before the listener is built, because the listener copies
                // currentTimeIndex when it is created. That copy marks this as the first attempt.
                currentTimeIndex = AdConstant.AD_TIME_FIRST;
                final BannerAdapter.BannerListener listener = getBannerListener(activity, pageTag, adContainer, bannerListener, adBean);
                // Only these four platform keys can use the fixed-width overload, and only when
                // the width is above 0. Every other platform always gets the default call, and
                // containerWidth is ignored.
                if ("juhe".equals(platform) || "menta".equals(platform)
                        || "beizi".equals(platform) || "toutiao".equals(platform)) {
                    if (containerWidth > 0) {
                        adManager.showBanner(activity, adContainer, containerWidth, adBean.getAdId(), listener);
                    } else {
                        adManager.showBanner(activity, adContainer, adBean.getAdId(), listener);
                    }
                } else {
                    adManager.showBanner(activity, adContainer, adBean.getAdId(), listener);
                }
            } else if (bannerListener != null) {
                bannerListener.onError("", "AdAdapter为空");
            }
        } else {
            if (bannerListener != null) {
                bannerListener.onError("", "AdBean为空");
            }
        }
    }

    /**
     * 获取广告的监听
     */
    private BannerAdapter.BannerListener getBannerListener(final Activity activity, final String pageTag, final BannerLayout adContainer, final BannerAdapter.BannerListener bannerListener, final AdBean adBean) {
        // The limit counters are keyed by "platform-type". Building a listener counts as one
        // request, so the fallback attempt also uses up a request.
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "start", source, "");
        // 广告请求次数判断
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        // Each listener copies the current attempt index into timeIndex at creation. In onError,
        // that copy decides between retrying with the second slot and reporting the failure.
        return new BannerAdapter.BannerListener() {
            // 本次请求是第几次
            private final int timeIndex = currentTimeIndex;

            @Override
            public void onLoaded(String requestId) {
                // A successful load resets the attempt index, so the next show starts again from
                // the first slot.
                currentTimeIndex = AdConstant.AD_TIME_FIRST;
                currentRequestId = requestId;
                TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), requestId);
                if (bannerListener != null) {
                    bannerListener.onLoaded(requestId);
                }
            }

            @Override
            public void onLoaded(String admaterialId, String clickId) {
                // The material id is stored on the shared singleton, and later tracking calls read
                // it there.
                Banner.this.admaterialId = admaterialId;
            }

            @Override
            public void onShow() {
                TrackUtil.trackBanner("ad_show", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), currentRequestId);
                // 广告展示成功,减少展示次数
                if (!isShow) {
                    isShow = true;
                    AdLimitManager.getInstance().minusShowNum(key);
                    AdLimitManager.getInstance().setLastShowTime(key);
                }
                // The top padding is applied on show and set back to 0 on close.
                setPaddingForContainer(activity, adContainer, containerPaddingTop);
                if (bannerListener != null) {
                    bannerListener.onShow();
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackBanner("ad_clicked", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), currentRequestId);
                // 广告点击,减少点击次数
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                // Once the remaining clicks reach 0 or less, the banner is removed. Otherwise a
                // fresh banner is requested after 500 ms. The no-arg Handler binds to the calling
                // thread's Looper, so this callback must run on a thread that has one.
                if (AdLimitManager.getInstance().getSurplusClickNum(key) <= 0) {
                    destroyBannerByAdContainer(adContainer);
                } else {
                    new Handler().postDelayed(() -> showBanner(activity, pageTag, adContainer, bannerListener, source), 500);
                }
                if (bannerListener != null) {
                    bannerListener.onClick();
                }
            }

            @Override
            public void onClose() {
                TrackUtil.trackBanner("ad_close", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), currentRequestId);
                setPaddingForContainer(activity, adContainer, 0);
                if (bannerListener != null) {
                    bannerListener.onClose();
                }
            }

            @Override
            public void onError(final String code, final String message) {
                // Each failure is tracked before the retry decision, with an empty request id.
                TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "fail", source, admaterialId, adBean.getAdId(), "");

                // 第一次失败的时候,开始第二次请求
                if (timeIndex == AdConstant.AD_TIME_FIRST) {
                    // 获取第二个广告信息
                    AdBean adBean = AdConfigManager.getConfig(pageTag, AdConstant.AD_TIME_SECOND);
                    LogUtil.e("common", "横幅广告第二次所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
                    // The fallback runs only when a second-slot config exists and its platform has
                    // a loaded adapter. In any other case, the original error goes to the caller.
                    if (adBean != null) {
                        String platform = adBean.getPlatform();
                        final AdAdapter adManager = AdManager.adManagers.get(platform);
                        if (adManager != null) {
                            // This is set before the new listener is built, so that listener
                            // copies the second-slot index. For example: slot 1 fails, then slot 2
                            // is shown; if slot 2 also fails, onError takes the second branch and
                            // stops.
                            currentTimeIndex = AdConstant.AD_TIME_SECOND;
                            // 保存当前AdBean
                            adContainer.setAdBean(adBean);
                            final BannerAdapter.BannerListener listener = getBannerListener(activity, pageTag, adContainer, bannerListener, adBean);
                            // The fallback show is posted to the UI thread. It always uses the
                            // default signature, with no fixed width.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adManager.showBanner(activity, adContainer, adBean.getAdId(), listener);
                                }
                            });
                            // The return skips reporting the first error; only the fallback's
                            // outcome will reach the caller.
                            return;
                        }
                    }
                    if (bannerListener != null) {
                        bannerListener.onError(code, message);
                    }
                } else if (timeIndex == AdConstant.AD_TIME_SECOND) {
                    // After the second failure, the index goes back to the first slot so the next
                    // showBanner starts fresh, and the error is passed on.
                    currentTimeIndex = AdConstant.AD_TIME_FIRST;
                    if (bannerListener != null) {
                        bannerListener.onError(code, message);
                    }
                }
            }
        };
    }

    /**
     * 获取单例
     */
    public static Banner getInstance() {
        return BannerHolder.INSTANCE;
    }

    private static final class BannerHolder {
        private static final Banner INSTANCE = new Banner();
    }

    /**
     * 设置容器的padding
     */
    private void setPaddingForContainer(final Activity activity, final ViewGroup viewGroup, final float padding) {
        // The padding is skipped when there is no activity or container, or when the activity is
        // finishing.
        if (activity != null && !activity.isFinishing() && viewGroup != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dp value becomes pixels through the screen density; for example, 8 dp at
                    // density 2.75 gives 22 px. Left, right and bottom padding are set to 0.
                    int topPadding = (int) (padding * activity.getResources().getDisplayMetrics().density);
                    viewGroup.setPadding(0, topPadding, 0, 0);
                }
            });
        }
    }

    /**
     * 销毁横幅广告实例,重新加载新的广告的时候可以调用
     */
    public final void destroyBanner() {
        // Resets the show guard, then asks every loaded adapter to destroy all of its banners,
        // whatever their container.
        isShow = false;

        for (String key : AdManager.adManagers.keySet()) {
            AdAdapter adManager = AdManager.adManagers.get(key);
            if (adManager != null) {
                adManager.destroyBanner();
            }
        }
    }

    /**
     * 选择性销毁横幅广告实例,重新加载新的广告的时候可以调用该方法
     *
     * @param adContainer 横幅需要销毁的容器
     */
    public final void destroyBannerByAdContainer(BannerLayout adContainer) {
        // The show guard is shared by all containers, so clearing it here also resets it for
        // banners in other containers. Every adapter is asked to remove only the banners bound to
        // this container.
        isShow = false;

        for (String key : AdManager.adManagers.keySet()) {
            AdAdapter adManager = AdManager.adManagers.get(key);
            if (adManager != null) {
                adManager.destroyBannerByContainer(adContainer);
            }
        }
    }
}
