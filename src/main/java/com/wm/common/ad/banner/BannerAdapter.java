/*
 * Defines the contract a platform implements to render banners, plus the BannerListener callbacks
 * it reports back through. The fixed-width showBanner has a default body that does nothing. An
 * implementation that does not override it shows no banner when Banner picks the width path.
 */
package com.wm.common.ad.banner;

import android.app.Activity;

/**
 * 适配器接口类
 */
public interface BannerAdapter {

    /**
     * 显示广告
     */
    void showBanner(Activity activity, BannerLayout container, String adId, BannerListener bannerListener);

    /**
     * 指定宽度显示广告
     */
    default void showBanner(Activity activity, BannerLayout adContainer, int width, String adCodeId, BannerListener bannerListener) {

    }

    /**
     * 判断广告布局对象是否一致
     */
    boolean isCurrentAdContainer(BannerLayout container);

    /**
     * 销毁广告
     */
    void destroyBanner();

    /**
     * Banner wraps the caller's listener in its own instance of this interface. The adapter's
     * onError call is what triggers the fallback to the second-slot config. The two-argument
     * onLoaded defaults to a no-op.
     */
    interface BannerListener {

        /**
         * 加载结束
         */
        void onLoaded(String requestId);

        /**
         * 加载成功
         */
        default void onLoaded(String admaterialId, String clickId) {
        }

        /**
         * 加载失败
         */
        void onError(String code, String msg);

        /**
         * 展示广告
         */
        void onShow();

        /**
         * 点击广告
         */
        void onClick();

        /**
         * 关闭广告
         */
        void onClose();
    }
}
