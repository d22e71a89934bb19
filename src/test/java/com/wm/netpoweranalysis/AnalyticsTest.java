/*
 * Drives the analytics SDK through the app's own entry points and checks the results on two sides:
 * the SQLite queue, and the events the test server's log receiver got. Each test starts from a
 * reset process, and every event is tagged with a random UUID so it can be told apart from the
 * events of other tests. Waiting uses the main looper plus short real sleeps, because the SDK
 * works on both its own threads and the main thread. The tests cover upload, failure, retry and
 * backlog; nothing before consent; the A/B groups; and install-source attribution once per device,
 * with at most five tries.
 */
package com.wm.netpoweranalysis;

import static com.wm.netpoweranalysis.AnalyticsTestSupport.await;
import static com.wm.netpoweranalysis.AnalyticsTestSupport.queue;
import static com.wm.netpoweranalysis.AnalyticsTestSupport.queued;
import static com.wm.netpoweranalysis.AnalyticsTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;

import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.evsavel.ppttemplate.ui.SplashActivity;
import com.wm.common.CommonConfig;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.wm.common.util.IdUtil;
import com.wm.commonLib.abtest.AbTest;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;
import com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils;
import com.wm.netpoweranalysis.sqlite.TrackData;
import com.wm.netpoweranalysis.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.EventTracker;
import config.HostConfig;
import standin.AnalyticsEndpoints;
import standin.StandInServer;

/** Issue 11, analytics jobs 1–4: the event queue and its upload, the consent gate, A/B groups, the install source. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Base URL of the test server. Some tests point HostConfig at a dead address, so this value is
     * put back into the setting after each test.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().baseUrl();
        // Drops the SDK's singletons so this test sees a first start, not the state left by the
        // previous test in the same JVM.
        AnalyticsTestSupport.newProcess();
    }

    @After
    public void restoreServer() {
        System.setProperty(HostConfig.SETTING, server);
    }

    /** Job 1: a screen's event is queued in SQLite, reaches the log receiver in the code's JSON form, and leaves the queue. */
    @Test
    public void trackedEventIsQueuedUploadedAndLeavesTheQueue() throws Exception {
        ConsentFlow.agreeAtFirstLaunch();
        String marker = UUID.randomUUID().toString();

        EventTracker.track("ppt_outline_show", "isGuideMode", marker);
        // a message at a time: the row stands from its insert until the upload's answer is handled on the main looper
        ShadowLooper mainLooper = Shadows.shadowOf(Looper.getMainLooper());
        // Runs one task at a time, at most 100. Idling the whole looper could let the upload
        // finish and delete the row before it is ever seen in the queue.
        for (int i = 0; i < 100 && queued(marker) == null; i++) {
            mainLooper.runOneTask();
        }
        assertNotNull("queued in SQLite", queued(marker));

        // Both conditions must hold: exactly one copy arrived, and the row left the queue. The
        // event is neither duplicated nor left behind.
        await("the upload", () -> received(marker).size() == 1 && queued(marker) == null);
        JSONObject event = received(marker).get(0);
        // The short keys are the SDK's upload format: en is the event name, id the user, c the
        // flavor, s the session, a/d/g/u the app, device, geo and user blocks, and ep the event's
        // own parameters.
        assertEquals("ppt_outline_show", event.getString("en"));
        assertEquals(Utils.trackParamsBean.getUserId(), event.getString("id"));
        assertEquals(CommonConfig.getInstance().getFlavor(), event.getString("c"));
        assertEquals(Utils.SESSION_ID, event.getString("s"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.getJSONObject("a").getString("appBundle"));
        assertTrue(event.getJSONObject("d").has("osVersion"));
        assertTrue(event.getJSONObject("g").has("zone"));
        assertTrue(event.getJSONObject("u").has("isLogin"));
        JSONObject ep = event.getJSONObject("ep");
        assertEquals(marker, ep.getString("isGuideMode"));
        assertTrue(ep.has("totalCount") && ep.has("serialNo") && ep.has("uuid"));
    }

    /** Job 1: when the upload fails the event stays queued, marked for a retry. */
    @Test
    public void failedUploadKeepsTheEventQueued() throws Exception {
        ConsentFlow.agreeAtFirstLaunch();
        // Uploads go to a local port the test server does not serve, so each attempt fails.
        System.setProperty(HostConfig.SETTING, "http://127.0.0.1:9/");
        String marker = UUID.randomUUID().toString();

        EventTracker.track("ppt_outline_show", "isGuideMode", marker);
        await("the failed upload", () -> {
            TrackData row = queued(marker);
            // The row was taken up at least twice, and it is no longer marked as sending, so it is
            // waiting for a retry rather than stuck.
            return row != null && row.getRetryCount() >= 2 && "false".equals(row.getIsSending());
        });

        assertNotNull(queued(marker));
        assertTrue(received(marker).isEmpty());
    }

    /** Job 1, the retry rule: a queued event that failed is sent again by the SDK's loop once the host answers. */
    @Test
    public void failedEventIsRetriedWhenTheHostAnswersAgain() throws Exception {
        ConsentFlow.agreeAtFirstLaunch();
        System.setProperty(HostConfig.SETTING, "http://127.0.0.1:9/");
        String marker = UUID.randomUUID().toString();
        EventTracker.track("ppt_outline_show", "isGuideMode", marker);
        await("the failed upload", () -> {
            TrackData row = queued(marker);
            return row != null && row.getRetryCount() >= 2 && "false".equals(row.getIsSending());
        });

        // No new track call follows this line, so an arrival can only come from the SDK's own
        // retry loop.
        System.setProperty(HostConfig.SETTING, server);
        await("the retry", () -> received(marker).size() == 1 && queued(marker) == null);
    }

    /** Job 1: an event taken up while the upload pool has a long backlog is not left marked as sending: it goes up later. */
    @Test
    public void eventMetByAFullUploadQueueIsSentLater() throws Exception {
        ConsentFlow.agreeAtFirstLaunch();
        // Waiting for an empty queue first keeps the startup events out of the marker's round.
        await("the start's events", () -> queue().isEmpty());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // nothing in flight: the SDK's sending check stops
        String marker = UUID.randomUUID().toString();
        CountDownLatch backlog = new CountDownLatch(1);
        try {
            // Fills the SDK's upload pool with 100 tasks that all block on the latch, so the
            // marker's upload cannot run until the latch is released.
            for (int i = 0; i < 100; i++) {
                NetPowerAnalysis.threadPoolExecutor.execute(() -> {
                    try {
                        backlog.await();
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            EventTracker.track("ppt_outline_show", "isGuideMode", marker);
            // A retry count of 1 means the SDK has taken the event up once while the pool was
            // still blocked.
            await("the event taken up", () -> queued(marker) != null && queued(marker).getRetryCount() == 1);
        } finally {
            // Released in finally so the blocked pool threads end even if the wait fails.
            // Otherwise they would stay blocked for later tests in this JVM.
            backlog.countDown();
        }
        await("the upload after the backlog", () -> received(marker).size() == 1 && queued(marker) == null);
    }

    /** Job 2: before the user agrees, screens' events are neither queued nor uploaded; after agreeing they are. */
    @Test
    public void nothingIsTrackedBeforeConsent() throws Exception {
        // The splash starts with no consent stored; ConsentFlow.latestDialog later reads the
        // policy dialog it shows.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        String before = UUID.randomUUID().toString();
        EventTracker.track("ppt_outline_show", "isGuideMode", before);
        // Ten seconds of app time, then a real pause for SDK threads, then one more idle to
        // deliver what they posted. Only after all three do the absence checks mean something.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertNull(queued(before));
        assertTrue(received(before).isEmpty());
        assertFalse(PrivacyManager.getInstance().hasAgreePrivacyPolicy());

        ConsentFlow.readAndAgree(ConsentFlow.latestDialog());
        String after = UUID.randomUUID().toString();
        EventTracker.track("ppt_outline_show", "isGuideMode", after);
        await("the upload after consent", () -> received(after).size() == 1);
        // The event tracked before consent is not replayed once the user agrees.
        assertTrue(received(before).isEmpty());
    }

    /** Job 3: the groups fetched at the start are the ones AbTest gives the outline screens, and events carry them. */
    @Test
    public void abGroupsFetchedAtStartAreReadAndSentWithEvents() throws Exception {
        ConsentFlow.agreeAtFirstLaunch();
        // The test server hands out three groups; this waits until the SDK has stored all of them.
        await("the A/B groups", () -> AbTestManager.getInstance().getUsefulAbTestData().size() == 3);
        String appId = CommonConfig.getInstance().getAppId();
        String userId = Utils.trackParamsBean.getUserId();

        // Each flag is true exactly when the server put this app and user in group B of that test.
        assertEquals("B".equals(AnalyticsEndpoints.group(appId, userId, "outline_v1_layout")), AbTest.isTestGroup());
        assertEquals("B".equals(AnalyticsEndpoints.group(appId, userId, "outline_v2_direct_write")), AbTest.isDirectWriteEnabled());

        String marker = UUID.randomUUID().toString();
        EventTracker.track("ppt_outline_show", "isGuideMode", marker);
        await("the upload", () -> received(marker).size() == 1);
        List<AbTestTaskBean> groups = AbTestManager.getInstance().getUsefulAbTestData();
        // The ab field joins name_group pairs with commas, in the order shown. For groups A, B and
        // A the field reads outline_v1_layout_A,outline_v2_direct_write_B,home_page_version_A.
        assertEquals("outline_v1_layout_" + AnalyticsEndpoints.group(appId, userId, "outline_v1_layout") + ","
                        + "outline_v2_direct_write_" + AnalyticsEndpoints.group(appId, userId, "outline_v2_direct_write") + ","
                        + "home_page_version_" + AnalyticsEndpoints.group(appId, userId, "home_page_version"),
                received(marker).get(0).getJSONObject("u").getString("ab"));
        assertEquals(3, groups.size());
    }

    /** Job 4: the Play install referrer and the attribution answer are recorded at the first start, and only once. */
    @Test
    public void installSourceIsRecordedOnce() throws Exception {
        // A fixed ANDROID_ID makes the hashed id the SDK sends equal the one the ad click is
        // recorded under below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a61");
        AnalyticsTestSupport.playStoreWithReferrer("utm_source=store_ad&utm_medium=cpc");
        // Records an ad click for this device on the server, so the attribution answer carries the
        // channel and plan checked below.
        AnalyticsEndpoints.recordAdClick(IdUtil.getAndroidID_md5(), "toutiao", "plan-42");

        ConsentFlow.agreeAtFirstLaunch();
        String userId = Utils.trackParamsBean.getUserId();
        await("the attribution", () -> "toutiao".equals(DataPersistence.getInstance().getInstallSourceChannel()));
        assertEquals("utm_source=store_ad&utm_medium=cpc", Utils.trackParamsBean.getInstallSource());
        assertEquals("plan-42", DataPersistence.getInstance().getAdData());
        assertFalse(DataPersistence.getInstance().getCallbackData().isEmpty());
        await("the activation event", () -> received("np_callback_event", userId).size() == 1);

        // the next start of the app: a new process, consent already given
        AnalyticsTestSupport.newProcess();
        // The second start inits the SDK through PrivacyManager directly, because consent is
        // already stored and no dialog is shown.
        PrivacyManager.getInstance().privacyPolicyCheckAndInitThirdSdk((SdkInitListener) RuntimeEnvironment.getApplication());
        // Waiting for this start's launch event shows its init has run. The drain that follows
        // gives any second attribution or activation the chance to appear.
        await("the launch event of the next start", () -> received("wm_launch_event", userId).size() >= 1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        // Across both starts there is a single attribution request and a single activation event.
        assertEquals(1, AnalyticsEndpoints.attributionRequests(userId));
        assertEquals(1, received("np_callback_event", userId).size());
        assertEquals("toutiao", DataPersistence.getInstance().getInstallSourceChannel());
    }

    /** Job 4: a new install (not an update) whose attribution service is down tries it five times, then stops. */
    @Test
    public void attributionOfANewInstallStopsAfterItsFiveTries() throws Exception {
        String userId = Utils.trackParamsBean.getUserId();
        // The request count is cumulative on the server, so the test compares against this
        // baseline rather than zero.
        int before = AnalyticsEndpoints.attributionRequests(userId); // earlier tests' starts of this device
        AnalyticsEndpoints.attributionDown(true);
        try {
            ConsentFlow.agreeAtFirstLaunch();
            // At most 400 rounds of 5 s of app time, stopping as soon as the fifth request
            // arrives.
            for (int i = 0; i < 400 && AnalyticsEndpoints.attributionRequests(userId) < before + 5; i++) {
                idleSeconds(5);
            }
            // Exactly five requests, no more, once the loop ends.
            assertEquals(before + 5, AnalyticsEndpoints.attributionRequests(userId));
            for (int i = 0; i < 120; i++) { // 10 minutes: past the longest retry delay
                idleSeconds(5);
            }
            assertEquals(before + 5, AnalyticsEndpoints.attributionRequests(userId));
            // Shows the start was treated as a new install, the case whose tries this test counts.
            assertFalse(Utils.trackParamsBean.isUpdate());
        } finally {
            AnalyticsEndpoints.attributionDown(false);
        }
    }

    /** Job 4: the install-source entry, called when the device's OAID is already known, reports the activation too. */
    @Test
    public void installSourceEventWithAKnownOaidReportsTheActivation() throws Exception {
        // Sets CommonConfig's private oaid through reflection, so sendInstallSourceEvent runs its
        // known-OAID path.
        Field oaid = CommonConfig.class.getDeclaredField("oaid");
        oaid.setAccessible(true);
        oaid.set(CommonConfig.getInstance(), "oaid-5f3a9c0d");
        String userId = Utils.trackParamsBean.getUserId();
        int before = AnalyticsEndpoints.attributionRequests(userId);
        try {
            InstallSourceEventUtils.getInstance().sendInstallSourceEvent();
            // The core is active right after the call returns, before any looper idling.
            assertTrue(NetpowerAnalysisCore.getInstance().isActive());
            // The call produces exactly one attribution request above the baseline.
            await("the attribution", () -> AnalyticsEndpoints.attributionRequests(userId) == before + 1);
        } finally {
            // Cleared in finally so later tests in this JVM do not inherit the OAID.
            oaid.set(CommonConfig.getInstance(), "");
        }
    }

    /**
     * Advances app time on the main looper, then pauses briefly in real time so SDK threads can
     * answer before the next round.
     */
    private static void idleSeconds(int seconds) throws InterruptedException {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Thread.sleep(20);
    }
}
