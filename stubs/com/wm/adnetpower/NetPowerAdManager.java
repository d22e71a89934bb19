package com.wm.adnetpower;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.BaseAdManager;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;

/**
 * Stand-in for the Netpower ("网维") ad network module that AdManager loads by class name for the platform "netpower";
 * no ad network is rebuilt here. A request is filled when the SDK was initialised with an app id and the ad slot has an
 * ad id (otherwise it answers "no fill"); the ad is "shown" as a plain view (the slot's ad id, or the app's native layout)
 * with a "×" corner. It reports load/show through the listeners; a tap on the ad is a click, a tap on "×" closes it.
 */
public class NetPowerAdManager extends BaseAdManager implements AdAdapter {

    private String appId;
    private int requestCount;

    private String splashAdId;
    private SplashAdapter.SplashListener splashListener;
    private View splashView;

    private Activity interstitialActivity;
    private String interstitialAdId;
    private InterstitialAdapter.InterstitialListener interstitialListener;
    private View interstitialView;

    private String rewardVideoAdId;
    private RewardVideoAdapter.RewardVideoListener rewardVideoListener;
    private View rewardVideoView;

    @Override
    public void initAdSdk(Application application, String appId) {
        this.appId = appId;
    }

    @Override
    public void setCloseAdPersonalizedState(boolean state) {
        // the stand-in serves no personalised ads
    }

    /**
     * Answers a request: its request id, or null for no fill.
     */
    private String request(String adId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
            return null;
        }
        requestCount++;
        return "np-" + appId + "-" + adId + "-" + requestCount;
    }

    /**
     * The ad as a plain view in the parent: tapping it is a click, tapping "×" removes it and closes.
     */
    private static View show(ViewGroup parent, String adId, int layoutId, Runnable onClick, Runnable onClose) {
        Context context = parent.getContext();
        FrameLayout ad = new FrameLayout(context);
        View content;
        if (layoutId != 0) {
            content = LayoutInflater.from(context).inflate(layoutId, ad, false);
        } else {
            TextView text = new TextView(context);
            text.setText("广告 " + adId);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.WHITE);
            content = text;
        }
        content.setOnClickListener(v -> onClick.run());
        ad.addView(content);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            parent.removeView(ad);
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // splash

    @Override
    public void preloadSplash(Activity activity, String adId, SplashAdapter.SplashListener listener) {
        String requestId = request(adId);
        if (requestId == null) {
            listener.onError("40001", "no fill");
            return;
        }
        splashAdId = adId;
        splashListener = listener;
        listener.onLoaded(requestId);
    }

    @Override
    public void showSplash(SplashLayout layout) {
        if (splashListener == null) {
            return;
        }
        SplashAdapter.SplashListener listener = splashListener;
        splashView = show(layout, splashAdId, 0, listener::onClick, listener::onClose);
        listener.onShow();
    }

    @Override
    public void destroySplash() {
        remove(splashView);
        splashView = null;
        splashListener = null;
    }

    // reward video

    @Override
    public void preloadRewardVideo(Activity activity, String adId, RewardVideoAdapter.RewardVideoListener listener) {
        String requestId = request(adId);
        if (requestId == null) {
            listener.onError("40001", "no fill");
            return;
        }
        rewardVideoAdId = adId;
        rewardVideoListener = listener;
        listener.onLoaded(requestId);
    }

    @Override
    public void showRewardVideo(Activity activity) {
        if (rewardVideoListener == null) {
            return;
        }
        RewardVideoAdapter.RewardVideoListener listener = rewardVideoListener;
        rewardVideoView = show(activity.findViewById(android.R.id.content), rewardVideoAdId, 0, listener::onClick, listener::onClose);
        listener.onShow();
    }

    @Override
    public void destroyRewardVideo() {
        remove(rewardVideoView);
        rewardVideoView = null;
        rewardVideoListener = null;
    }

    // interstitial

    @Override
    public void preloadInterstitial(Activity activity, String adId, InterstitialAdapter.InterstitialListener listener) {
        String requestId = request(adId);
        if (requestId == null) {
            listener.onError("40001", "no fill");
            return;
        }
        interstitialActivity = activity;
        interstitialAdId = adId;
        interstitialListener = listener;
        listener.onLoaded(requestId);
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (interstitialListener == null) {
            return;
        }
        InterstitialAdapter.InterstitialListener listener = interstitialListener;
        interstitialView = show(activity.findViewById(android.R.id.content), interstitialAdId, 0, listener::onClick, listener::onClose);
        listener.onShow();
    }

    @Override
    public void showInterstitial() {
        if (interstitialActivity != null) {
            showInterstitial(interstitialActivity);
        }
    }

    @Override
    public void destroyInterstitial() {
        remove(interstitialView);
        interstitialView = null;
        interstitialListener = null;
        interstitialActivity = null;
    }

    // banner

    @Override
    public void showBanner(Activity activity, BannerLayout bannerLayout, String adId, BannerAdapter.BannerListener listener) {
        String requestId = request(adId);
        if (requestId == null) {
            listener.onError("40001", "no fill");
            return;
        }
        StandInBanner banner = new StandInBanner(requestId);
        addBanner(banner);
        banner.showBanner(activity, bannerLayout, adId, listener);
    }

    /**
     * One banner in its container.
     */
    private static final class StandInBanner implements BannerAdapter {

        private final String requestId;
        private BannerLayout container;
        private View view;

        StandInBanner(String requestId) {
            this.requestId = requestId;
        }

        @Override
        public void showBanner(Activity activity, BannerLayout container, String adId, BannerListener bannerListener) {
            this.container = container;
            bannerListener.onLoaded(requestId);
            view = show(container, adId, 0, bannerListener::onClick, bannerListener::onClose);
            bannerListener.onShow();
        }

        @Override
        public boolean isCurrentAdContainer(BannerLayout container) {
            return this.container == container;
        }

        @Override
        public void destroyBanner() {
            remove(view);
        }
    }

    // native

    @Override
    public void showNative(Activity activity, NativeLayout layout, String adId, int count, NativeAdapter.NativeListener listener) {
        String requestId = request(adId);
        if (requestId == null) {
            listener.onError("40001", "no fill");
            return;
        }
        listener.onLoaded(requestId);
        StandInNative nativeAd = new StandInNative(layout, show(layout, adId, layout.getLayoutId(), listener::onClick, listener::onClose));
        addNative(nativeAd);
        listener.onShow();
    }

    /**
     * One native ad in its container.
     */
    private static final class StandInNative implements NativeAdapter {

        private final NativeLayout container;
        private final View view;

        StandInNative(NativeLayout container, View view) {
            this.container = container;
            this.view = view;
        }

        @Override
        public boolean isCurrentAdContainer(NativeLayout container) {
            return this.container == container;
        }

        @Override
        public void destroyNative() {
            remove(view);
        }
    }
}
