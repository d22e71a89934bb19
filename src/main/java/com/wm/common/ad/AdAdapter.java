/*
 * Declares the contract each ad SDK adapter implements: SDK setup from an application and app id,
 * two global switches, and calls for splash, reward video, interstitial, banner and native ads.
 * Splash, reward video and interstitial each have a preload call that takes an activity, ad id and
 * listener, a show call without an ad id, and a destroy call. Banner and native ads take the ad id
 * and listener in the show call itself.
 */
package com.wm.common.ad;

import android.app.Activity;
import android.app.Application;

import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;

/**
 * 广告SDK的接口
 */
public interface AdAdapter {

    void initAdSdk(Application application, String appId);

    void setCloseAdPersonalizedState(boolean state);

    //关闭广告摇一摇
    default void setCloseAdShake(boolean state){}

    //设置黑暗模式
    default void setDarkMode(boolean darkMode){}

    void preloadSplash(Activity activity, String adId, SplashAdapter.SplashListener listener);

    void showSplash(SplashLayout layout);

    void destroySplash();

    void preloadRewardVideo(Activity activity, String adId, RewardVideoAdapter.RewardVideoListener listener);

    void showRewardVideo(Activity activity);

    void destroyRewardVideo();

    /**
     * A no-op by default, so an adapter that overrides only the no-argument showInterstitial below
     * shows nothing through this overload.
     */
    default void showInterstitial(Activity activity) {}

    void preloadInterstitial(Activity activity, String adId, InterstitialAdapter.InterstitialListener listener);

    void showInterstitial();

    void destroyInterstitial();

    /**
     * Also a no-op unless overridden; the width-less overload below is the one every adapter must
     * provide.
     */
    default void showBanner(Activity activity, BannerLayout bannerLayout, int width, String adId, BannerAdapter.BannerListener listener){}

    void showBanner(Activity activity, BannerLayout bannerLayout, String adId, BannerAdapter.BannerListener listener);

    void destroyBanner();

    void destroyBannerByContainer(BannerLayout layout);

    void showNative(Activity activity, NativeLayout layout, String adId, int count, NativeAdapter.NativeListener listener);

    void destroyNative();

    void destroyNativeByContainer(NativeLayout layout);
}
