/*
 * Shared helpers for the analytics tests. They reset the SDK's static state through reflection,
 * poll conditions while driving the main looper, and read the SQLite queue and the events the test
 * server received. Tests call newProcess before each start. They tag events with a random marker
 * and find them again with queued and received. playStoreWithReferrer installs a fake Play Store
 * whose referrer service answers a fixed string.
 */
package com.wm.netpoweranalysis;

import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil;
import com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils;
import com.wm.netpoweranalysis.sqlite.TrackData;
import com.wm.netpoweranalysis.sqlite.WmTrackDataHelper;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AnalyticsEndpoints;

/** What the analytics tests share: a new process, waiting on the SDK's threads, the queue, the received events. */
public final class AnalyticsTestSupport {

    private AnalyticsTestSupport() {
    }

    /**
     * Each Robolectric test is a new launch of the app, but the JVM keeps the SDK's singletons: drop them, as a new
     * process would have none.
     */
    public static void newProcess() throws Exception {
        set(BriefAnalysisManager.getInstance(), BriefAnalysisManager.class, "netpowerAnalysis", null);
        set(null, NetpowerAnalysisCore.class, "INSTANCE", null);
        set(null, NetPowerAnalysis.class, "isStartLoop", false);
        set(null, WmTrackSqliteManager.class, "instance", null);
        set(null, WmTrackDataHelper.class, "uniqueInstance", null);
        set(null, InstallReferrerUtil.class, "INSTANCE", null);
        set(null, InstallSourceEventUtils.class, "INSTANCE", null);
        set(null, InstallSourceEventUtils.class, "REMOTE_IP", null);
        set(null, InstallSourceEventUtils.class, "RETRY_GET_OAID_COUNT", 3);
        set(null, AbTestManager.class, "INSTANCE", null);
        // A fresh params object, so the previous test's user id, install source and update flag do
        // not carry into this one.
        Utils.trackParamsBean = new TrackParamsBean();
    }

    /**
     * Reflection on a declared field, with a null target for static fields. A renamed field throws
     * NoSuchFieldException and fails the caller.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, 30 s of app time at most. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 100 ms of app time is the 30 s limit. The condition is checked after each
        // idle, so messages due in that window are delivered first. The 10 ms real sleep lets
        // background threads progress between rounds.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails with an AssertionError that names what was awaited.
        fail("timed out waiting for: " + what);
    }

    /** The rows of the SDK's SQLite queue. */
    static List<TrackData> queue() {
        // Read fresh on each call, so a condition polled by await sees the current rows.
        return WmTrackSqliteManager.getInstance().find(-1, 0, 1000, null, false, false);
    }

    /**
     * Returns the first row whose stored event text contains the marker, or null. Markers are
     * random UUIDs, so a match belongs to this test's event.
     */
    static TrackData queued(String marker) {
        for (TrackData row : queue()) {
            if (row.getTrackData().contains(marker)) {
                return row;
            }
        }
        return null;
    }

    /** The events the stand-in log receiver got that hold the marker. */
    static List<JSONObject> received(String marker) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : AnalyticsEndpoints.events()) {
            // Matches on the whole JSON text, so the marker may sit in any field, including the
            // nested ep block.
            if (event.toString().contains(marker)) {
                found.add(event);
            }
        }
        return found;
    }

    /** The events of this name the stand-in got from this analytics user. */
    static List<JSONObject> received(String eventName, String userId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : AnalyticsEndpoints.events()) {
            // optString keeps events that lack en or id from throwing.
            if (eventName.equals(event.optString("en")) && userId.equals(event.optString("id"))) {
                found.add(event);
            }
        }
        return found;
    }

    /** A Play Store on the device whose install-referrer service answers the given referrer. */
    static void playStoreWithReferrer(String referrer) {
        // Installs a Play Store package with a service for the install-referrer bind action. It
        // then maps that bind intent to a stub binder whose call returns the given referrer under
        // install_referrer.
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        packages.installPackage(store);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        return answer;
                    }
                });
    }
}
