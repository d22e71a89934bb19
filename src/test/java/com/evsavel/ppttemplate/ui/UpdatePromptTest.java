/*
 * Robolectric tests cover the update prompt shown after first-launch consent when the served
 * config's latest version code is above 1. setUp raises the shared AppConfig to version 5 with one
 * update log, and each test chooses promptUpdate or forceUpdate. tearDown puts version 1 and both
 * flags back and clears the logs, because held is the object ConfigEndpoints.app returns and later
 * tests read it. launchAndAwaitPrompt agrees to consent and then polls for a newer dialog, since
 * the prompt appears only after the config arrives.
 */
package com.evsavel.ppttemplate.ui;

import static com.evsavel.ppttemplate.ui.ConsentFlow.awaitStarted;
import static com.evsavel.ppttemplate.ui.ConsentFlow.latestDialog;
import static com.evsavel.ppttemplate.ui.ConsentFlow.readAndAgree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wm.common.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ConfigEndpoints;
import standin.StandInServer;

/** The app-update prompt the remote config's newer version brings (VersionBean): a notice can be put off, a forced one not. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    /**
     * The app's served config; changes to it outlive the test unless tearDown undoes them.
     */
    private ConfigEndpoints.AppConfig held;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        held = ConfigEndpoints.app("com.evsavel.ppttemplate");
        held.policyCode = 1;
        // 5 is above the version 1 that sameVersionShowsNoPrompt treats as the same version, so a
        // prompt is due.
        held.latestVersionCode = 5;
        held.updateLogs.clear();
        held.updateLogs.add("新增商务模板");
    }

    @After
    public void tearDown() {
        held.latestVersionCode = 1;
        held.promptUpdate = false;
        held.forceUpdate = false;
        held.updateLogs.clear();
    }

    /**
     * The one-element array returns the splash to the caller along with the dialog. Polling runs
     * at most 500 rounds of 20 ms, about ten seconds, before failing with "no update prompt".
     */
    private AlertDialog launchAndAwaitPrompt(SplashActivity[] splash) throws InterruptedException {
        splash[0] = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();
        readAndAgree(consent);
        for (int i = 0; i < 500; i++) {
            AlertDialog now = latestDialog();
            // An identity comparison: any dialog other than the consent one counts as the prompt.
            if (now != consent) {
                return now;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no update prompt");
    }

    @Test
    public void noticeShowsTheLogsAndCanBePutOff() throws Exception {
        held.promptUpdate = true;
        SplashActivity[] splash = new SplashActivity[1];

        AlertDialog prompt = launchAndAwaitPrompt(splash);

        // The title is the app name followed by "有新版本", and the message shows the log set up in
        // setUp.
        assertEquals(CommonConfig.getInstance().getAppName() + "有新版本", Shadows.shadowOf(prompt).getTitle().toString());
        assertEquals("新增商务模板", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // A notice's negative button puts the update off, and the launch goes on to HomeActivity.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(HomeActivity.class.getName(), awaitStarted(splash[0]).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        held.forceUpdate = true;
        SplashActivity[] splash = new SplashActivity[1];

        AlertDialog prompt = launchAndAwaitPrompt(splash);

        // A forced update hides the negative button, so the only way out is the positive one.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = Shadows.shadowOf(splash[0]).getNextStartedActivity();
        // The positive button opens the store's details URI for the app's package and finishes the
        // splash.
        assertEquals("market://details?id=com.evsavel.ppttemplate", market.getDataString());
        assertTrue(splash[0].isFinishing());
        // The market intent was already popped above, so a second non-null intent would mean the
        // home screen was started as well.
        assertFalse("no home screen on the old version", Shadows.shadowOf(splash[0]).getNextStartedActivity() != null);
    }

    @Test
    public void sameVersionShowsNoPrompt() throws Exception {
        held.promptUpdate = true;
        // With promptUpdate set but the version the same, no prompt may appear.
        held.latestVersionCode = 1;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();
        readAndAgree(consent);

        assertEquals(HomeActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        // The latest alert dialog still being the consent dialog shows that no prompt was created.
        assertEquals(consent, ShadowAlertDialog.getLatestAlertDialog());
    }
}
