/*
 * Tests the AdManager facade end to end against StandInServer. Each test puts ad slots into the
 * config endpoint and loads the remote config into CommonConfig. It then starts the ad SDKs, calls
 * the banner, native, splash, interstitial or reward-video methods, and checks the views placed in
 * containers and the callbacks written to `told`. setUp resets the shared static state before each
 * test, because these singletons outlive a single test: the endpoint's slots, the loaded beans and
 * AdManager.adManagers. Callbacks are recorded as "loaded", "show", "click", "close" or "error "
 * plus the message, so one list assertion checks both which callbacks fired and their order.
 */
package com.wm.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.ppttemplate.ui.SplashActivity;
import com.wm.adnetpower.NetPowerAdManager;
import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.bean.AdBean;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.RemoteConfigUtil;
import com.wm.common.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.ConfigEndpoints;
import standin.StandInServer;

/**
 * The ad layer (issue 11, ads): the ad slots come from the remote config stand-in, AdManager loads the configured
 * network module by class name (the "netpower" stand-in), and the facade shows ads through it.
 * AdManager is instrumented so that its System.loadLibrary("msaoaidsec") (the OAID SDK's native library, not on this
 * host) is Robolectric's no-op, as for the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.wm.common.ad")
public class AdLayerTest {

    /**
     * A fresh activity per test; banner and native containers are attached to it, and interstitial
     * and reward-video views are searched for in its content view.
     */
    private Activity activity;

    /** What a caller's listener was told, in order. */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server has to run before anything reads remote config, because RemoteConfigUtil.load
        // fetches from it.
        StandInServer.start();
        // Slots added by an earlier test stay on the server for this package unless they are
        // cleared here.
        ConfigEndpoints.app(AppInfoUtil.getPackageName()).ads.clear();
        // Clears the beans loaded from the previous configure, so getAdBeans holds only this
        // test's slots.
        CommonConfig.getInstance().clearAdBeans();
        // The instance is created before the map is cleared, so the clear that follows also drops
        // any entry made while creating it.
        AdManager.getInstance();
        // adManagers maps a network flag such as "netpower" to its loaded module; emptying it
        // makes initAdSdk load the module again and lets the consent tests check that it starts
        // empty.
        AdManager.adManagers.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An ad slot of the stand-in network as the config service holds it. */
    private static JSONObject slot(String type, String adId, int first, int second) throws Exception {
        // Builds one slot for the "netpower" network, using the running flavor as its market flag;
        // `first` is the weight for the first try and `second` the weight for the retry, so
        // slot(type, id, 0, 100) can be chosen only on a retry.
        return new JSONObject().put("platMarketFlag", CommonConfig.getInstance().getFlavor()).put("platFlag", "netpower")
                .put("adTypeFlag", type).put("appId", "np-app").put("adId", adId)
                .put("adProbability", first).put("adProbabilityBank", second);
    }

    /** Puts the slots in the config service, loads the remote config as the app's start does, then starts the ad SDKs. */
    private static void configure(JSONObject... slots) throws Exception {
        // Slots go to the server first, because the config load below reads them from there.
        for (JSONObject slot : slots) {
            ConfigEndpoints.app(AppInfoUtil.getPackageName()).ads.add(slot);
        }
        // The load answers asynchronously, so the flag is polled rather than read once.
        AtomicBoolean loaded = new AtomicBoolean();
        RemoteConfigUtil.load(() -> loaded.set(true));
        waitFor(loaded);
        // initAdSdk runs only after the config is loaded, so it sees the configured network and
        // puts its module into adManagers.
        AdManager.getInstance().initAdSdk((Application) RuntimeEnvironment.getApplication());
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 10 ms so callbacks posted to the
     * main thread can run, and fails with a message if the flag never turns true.
     */
    private static void waitFor(AtomicBoolean done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer from the stand-in server", done.get());
    }

    /** The loaded config's bean for a slot. */
    private static AdBean bean(String adId) {
        // Returns the bean held by CommonConfig itself, so the tests' setClickNum, setRequestNum
        // and setShowFrequency calls change the limits the facade applies; an unknown id fails the
        // test instead of returning null.
        for (AdBean bean : CommonConfig.getInstance().getAdBeans()) {
            if (adId.equals(bean.getAdId())) {
                return bean;
            }
        }
        throw new AssertionError("no slot " + adId);
    }

    private BannerAdapter.BannerListener bannerListener() {
        return new BannerAdapter.BannerListener() {
            @Override
            public void onLoaded(String requestId) {
                told.add("loaded");
            }

            @Override
            public void onError(String code, String msg) {
                told.add("error " + msg);
            }

            @Override
            public void onShow() {
                told.add("show");
            }

            @Override
            public void onClick() {
                told.add("click");
            }

            @Override
            public void onClose() {
                told.add("close");
            }
        };
    }

    /**
     * Depth-first search that returns the first TextView whose text equals `text`, or null;
     * contentEquals is needed because getText returns a CharSequence, which may not be a String.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private BannerLayout showBanner() {
        // A new container set as the content view, so it is attached to a window when the ad is
        // put into it.
        BannerLayout container = new BannerLayout(activity);
        activity.setContentView(container);
        AdManager.getInstance().showBanner(activity, AdConstant.AD_TYPE_BANNER, container, bannerListener(), "home");
        // Load and show may be posted to the main looper, so it is idled before the container is
        // returned.
        ShadowLooper.idleMainLooper();
        return container;
    }

    // job 5: a banner shows in its container through the stand-in network for a non-VIP, never for a VIP

    @Test
    public void bannerShowsInItsContainerForNonVipAndNeverForVip() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));

        BannerLayout container = showBanner();
        assertNotNull(findText(container, "广告 np-banner"));
        assertEquals(List.of("loaded", "show"), told);
        // The shown banner pads its container by 8 dp; at density 1.5 that is (int) 12.0 = 12 px,
        // and the cast truncates any fraction the same way the check does.
        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density), container.getPaddingTop());

        // Saving VIP state "1" makes isVip true; the next assertion shows this alone removes the
        // banner already shown, without another show call.
        UserInfoManager.saveVipInfo("1");
        assertTrue(UserInfoManager.isVip());
        assertNull("a purchase removes the banner", findText(container, "广告 np-banner"));
        BannerLayout again = showBanner();
        // For a VIP the new container stays empty and `told` gains no events, so the listener is
        // not even told of an error.
        assertEquals(0, again.getChildCount());
        assertEquals(List.of("loaded", "show"), told);
    }

    // job 5: the request/show/click/close counts and limits apply

    @Test
    public void clickUsesUpTheClickLimitAndCloseEmptiesTheContainer() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));
        // With a click limit of 2, one click leaves 1, and the facade reloads the banner in place.
        bean("np-banner").setClickNum(2);

        BannerLayout container = showBanner();
        findText(container, "广告 np-banner").performClick();
        // The reload after a click is delayed, so the looper is advanced 600 ms to let it run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("one click left: the banner is reloaded", List.of("loaded", "show", "click", "loaded", "show"), told);
        // Limits are counted per network and ad type, here under the key "netpower-banner".
        assertEquals(1, AdLimitManager.getInstance().getSurplusClickNum("netpower-banner"));

        // The "×" view is the banner's close control; closing empties the container and removes
        // the 8 dp padding.
        findText(container, "×").performClick();
        assertEquals("close", told.get(told.size() - 1));
        assertEquals(0, container.getChildCount());
        assertEquals(0, container.getPaddingTop());

        showBanner();
        // The returned container is not kept, so the banner is found through the activity's
        // content view; this click uses the last allowed click.
        findText(activity.findViewById(android.R.id.content), "广告 np-banner").performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull("no click left: the banner is gone", findText(activity.findViewById(android.R.id.content), "广告 np-banner"));
        // With no click left, the banner slot is no longer offered, so hasAdConfig turns false.
        assertFalse(AdManager.getInstance().hasAdConfig(AdConstant.AD_TYPE_BANNER));
    }

    @Test
    public void requestLimitStopsFurtherRequests() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));
        // A request limit of 1 lets the first showBanner through; the second finds no slot and
        // only reports an error.
        bean("np-banner").setRequestNum(1);

        showBanner();
        told.clear();
        BannerLayout second = showBanner();
        // The error goes straight to the listener, and no ad view is added to the container.
        assertEquals(List.of("error AdBean为空"), told);
        assertEquals(0, second.getChildCount());
    }

    @Test
    public void showIntervalHoldsTheNextRequest() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));
        // A show interval of 60 keeps the slot from being offered again within that interval once
        // it has been shown.
        bean("np-banner").setShowFrequency(60);

        assertTrue(AdManager.getInstance().hasAdConfig(AdConstant.AD_TYPE_BANNER));
        showBanner();
        assertFalse(AdManager.getInstance().hasAdConfig(AdConstant.AD_TYPE_BANNER));
    }

    // job 5: a failed first choice falls back as the code does

    @Test
    public void failedFirstChoiceFallsBackToTheSecondTimeWeights() throws Exception {
        // the network answers "no fill" for a slot without an ad id
        configure(slot(AdConstant.AD_TYPE_BANNER, "", 100, 0), slot(AdConstant.AD_TYPE_BANNER, "np-banner-2", 0, 100));

        // The first-try weights are 100 and 0, so the empty-id slot is chosen first and gets "no
        // fill"; the retry weights are 0 and 100, so np-banner-2 is shown and the caller never
        // sees the first error.
        BannerLayout container = showBanner();
        assertNotNull(findText(container, "广告 np-banner-2"));
        assertEquals(List.of("loaded", "show"), told);
    }

    @Test
    public void failureWithNoSecondChoiceReachesTheCaller() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "", 100, 100));
        // A request limit of 1 keeps the retry from choosing the same slot again, so the network's
        // "no fill" is passed on to the listener as the only event.
        bean("").setRequestNum(1);

        BannerLayout container = showBanner();
        assertEquals(List.of("error no fill"), told);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aSlotOfWeightZeroIsNeverChosen() throws Exception {
        // weights 0/3/3/3 scaled to whole percents left a gap that fell to the first slot
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-zero", 0, 0), slot(AdConstant.AD_TYPE_BANNER, "np-a", 3, 3),
                slot(AdConstant.AD_TYPE_BANNER, "np-b", 3, 3), slot(AdConstant.AD_TYPE_BANNER, "np-c", 3, 3));

        // Weights 0, 3, 3 and 3 give the zero slot no share. A slot drawn even 1 time in 100 would
        // slip through 2000 draws with odds of about 0.99^2000, roughly 2 in a billion, so this
        // loop catches any share at all.
        for (int i = 0; i < 2000; i++) {
            assertFalse("np-zero".equals(AdConfigManager.getConfig(AdConstant.AD_TYPE_BANNER, AdConstant.AD_TIME_FIRST).getAdId()));
        }
    }

    @Test
    public void aPaddingGivenOnceDoesNotStayForTheNextPlainBanner() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));
        // This overload passes a padding of 0 for a "vip" placement; the plain showBanner that
        // follows must still get its default 8 dp.
        AdManager.getInstance().showBanner(activity, AdConstant.AD_TYPE_BANNER, new BannerLayout(activity), 0f, bannerListener(), "vip");

        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density), showBanner().getPaddingTop());
    }

    @Test
    public void aFirstFailureIsRetriedWhileAnotherAdIsOnItsSecondTry() throws Exception {
        configure(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100), slot(AdConstant.AD_TYPE_NATIVE, "np-native", 100, 100));
        // the network answers later: each request waits here for its answer
        List<Object> pending = new ArrayList<>();
        // Replaces the module that initAdSdk loaded, so every request is parked in `pending` and
        // answered only when the test calls the listener itself.
        AdManager.adManagers.put("netpower", new NetPowerAdManager() {
            @Override
            public void showBanner(Activity activity, BannerLayout layout, String adId, BannerAdapter.BannerListener listener) {
                pending.add(listener);
            }

            @Override
            public void showNative(Activity activity, NativeLayout layout, String adId, int count, NativeAdapter.NativeListener listener) {
                pending.add(listener);
            }
        });
        Recorder recorder = new Recorder();

        // Both native requests are sent before either gets an answer, so two first tries are in
        // flight at once.
        AdManager.getInstance().showNative(activity, AdConstant.AD_TYPE_NATIVE, 0, new NativeLayout(activity), recorder, "home");
        AdManager.getInstance().showNative(activity, AdConstant.AD_TYPE_NATIVE, 0, new NativeLayout(activity), recorder, "home");
        ((NativeAdapter.NativeListener) pending.get(0)).onError("40001", "no fill");
        ((NativeAdapter.NativeListener) pending.get(1)).onError("40001", "no fill");
        // Each failed first try adds one retry request, so two failures make pending grow from 2
        // to 4; one ad's retry state does not stop another ad's first failure from being retried.
        assertEquals("each ad's first failure starts its second try", 4, pending.size());

        // The two banner requests arrive while the native retries at indexes 2 and 3 are still
        // unanswered.
        AdManager.getInstance().showBanner(activity, AdConstant.AD_TYPE_BANNER, new BannerLayout(activity), bannerListener(), "home");
        AdManager.getInstance().showBanner(activity, AdConstant.AD_TYPE_BANNER, new BannerLayout(activity), bannerListener(), "home");
        ((BannerAdapter.BannerListener) pending.get(4)).onError("40001", "no fill");
        ((BannerAdapter.BannerListener) pending.get(5)).onError("40001", "no fill");
        // Both banner failures are retried too, taking pending from 6 to 8.
        assertEquals(8, pending.size());
        // First failures are handled by retrying and are never passed to the caller's listener.
        assertEquals(List.of(), told);
    }

    // job 6: splash, interstitial, native and reward-video calls run through the stand-in

    @Test
    public void splashInterstitialNativeAndRewardVideoRunThroughTheStandIn() throws Exception {
        // One slot each for splash, interstitial, native and reward video, all weighted 100 on
        // both tries, so each call has exactly one slot to choose.
        configure(slot(AdConstant.AD_TYPE_SPLASH, "np-launch", 100, 100), slot(AdConstant.AD_TYPE_INTERSTITIAL, "np-interstitial", 100, 100),
                slot(AdConstant.AD_TYPE_NATIVE, "np-native", 100, 100), slot(AdConstant.AD_TYPE_REWARD, "np-reward", 100, 100));
        Recorder recorder = new Recorder();

        SplashLayout splashLayout = new SplashLayout(activity);
        // The splash is preloaded and then shown into the layout; clicking it and then "×" empties
        // the layout.
        AdManager.getInstance().preloadSplash(activity, AdConstant.AD_TYPE_SPLASH, recorder);
        AdManager.getInstance().showSplash(splashLayout);
        findText(splashLayout, "广告 np-launch").performClick();
        findText(splashLayout, "×").performClick();
        assertEquals(0, splashLayout.getChildCount());

        AdManager.getInstance().preloadInterstitial(activity, AdConstant.AD_TYPE_INTERSTITIAL, recorder, "home");
        AdManager.getInstance().showInterstitial();
        // The interstitial is placed in the activity's content view, not in a caller's container,
        // so it is searched for there.
        findText(activity.findViewById(android.R.id.content), "广告 np-interstitial").performClick();
        findText(activity.findViewById(android.R.id.content), "×").performClick();

        NativeLayout nativeLayout = new NativeLayout(activity);
        AdManager.getInstance().showNative(activity, AdConstant.AD_TYPE_NATIVE, 0, nativeLayout, recorder, "home");
        findText(nativeLayout, "广告 np-native").performClick();
        // Destroying a native ad clears its container but gives no "close" event, which is why the
        // expected list has no "close" after the third "click".
        AdManager.getInstance().destroyNativeByContainer(nativeLayout);
        assertEquals(0, nativeLayout.getChildCount());

        AdManager.getInstance().preloadRewardVideo(activity, AdConstant.AD_TYPE_REWARD, recorder, "home");
        AdManager.getInstance().showRewardVideo(activity);
        findText(activity.findViewById(android.R.id.content), "广告 np-reward").performClick();
        findText(activity.findViewById(android.R.id.content), "×").performClick();

        // Four events each for the splash, interstitial and reward video, and three for the native
        // ad, in call order.
        assertEquals(List.of("loaded", "show", "click", "close", "loaded", "show", "click", "close",
                "loaded", "show", "click", "loaded", "show", "click", "close"), told);
    }

    /** ads start from the app's start once consent was given and the remote config is loaded */
    @Test
    public void theAppsStartLoadsTheConfiguredNetworkAfterConsent() throws Exception {
        // The slot is put straight into the endpoint without loading config, because the app's
        // start is expected to load the config itself.
        ConfigEndpoints.app(AppInfoUtil.getPackageName()).ads.add(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));
        // Records privacy consent as given, which lets SplashActivity go on to start the ad SDKs.
        SPUtil.putBoolean(PrivacyManager.IS_PRIVACY_POLICY_AGREE, true);

        Robolectric.buildActivity(SplashActivity.class).setup();
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds until the network module appears in adManagers.
        while (!AdManager.adManagers.containsKey("netpower") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(AdManager.adManagers.containsKey("netpower"));
    }

    @Test
    public void noNetworkStartsBeforeConsent() throws Exception {
        ConfigEndpoints.app(AppInfoUtil.getPackageName()).ads.add(slot(AdConstant.AD_TYPE_BANNER, "np-banner", 100, 100));

        // No consent is stored here, so after 300 ms and an idled looper no network module has
        // been loaded.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(AdManager.adManagers.isEmpty());
    }

    /** One listener for the splash, interstitial, native and reward-video calls. */
    private final class Recorder implements SplashAdapter.SplashListener, InterstitialAdapter.InterstitialListener,
            NativeAdapter.NativeListener, RewardVideoAdapter.RewardVideoListener {

        @Override
        public void onLoaded(String requestId) {
            told.add("loaded");
        }

        @Override
        public void onError(String code, String msg) {
            told.add("error " + msg);
        }

        @Override
        public void onShow() {
            told.add("show");
        }

        @Override
        public void onClick() {
            told.add("click");
        }

        @Override
        public void onClose() {
            told.add("close");
        }
    }
}
