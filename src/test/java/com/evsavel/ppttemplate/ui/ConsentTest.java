/*
 * Tests the privacy consent dialogs that SplashActivity shows, against the local server. Before
 * each test the server's app config for this package is set: policy version 1, latest version code
 * 1, exit on disagree. Each test sets up a fresh splash, takes the newest AlertDialog through
 * ConsentFlow and answers it by clicks. Agreeing leads to HomeActivity, and on later launches the
 * newest dialog is compared by identity to show that no new one appeared. Policy updates are
 * awaited by polling, because the config comes over the network, and agreement links are followed
 * into WebActivity to read the URL loaded.
 */
package com.evsavel.ppttemplate.ui;

import static com.evsavel.ppttemplate.ui.ConsentFlow.awaitStarted;
import static com.evsavel.ppttemplate.ui.ConsentFlow.clickLink;
import static com.evsavel.ppttemplate.ui.ConsentFlow.latestDialog;
import static com.evsavel.ppttemplate.ui.ConsentFlow.readAndAgree;
import static com.evsavel.ppttemplate.ui.ConsentFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.WebActivity;
import com.wm.common.user.UserManager;
import com.wm.common.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.ConfigEndpoints;
import standin.StandInServer;

/** Issue 10, jobs 1–4: the consent dialog at the start, disagreeing, the policy update, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * The server-side config for this package. A test can change a field such as policyCode
     * midway, and the next launch sees the new value.
     */
    private ConfigEndpoints.AppConfig config;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        config = ConfigEndpoints.app("com.evsavel.ppttemplate");
        config.policyCode = 1;
        config.exitWhenDisagreePolicy = true;
        config.latestVersionCode = 1;
    }

    @Test
    public void firstLaunchAsksConsentThenGoesHomeAndSecondLaunchDoesNot() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();
        assertTrue(consent.isShowing());
        assertEquals("欢迎使用" + CommonConfig.getInstance().getAppName(), text(consent, R.id.tv_title));
        // Before consent, nothing has been started.
        assertNull("nothing goes on before consent", Shadows.shadowOf(splash).getNextStartedActivity());

        readAndAgree(consent);

        assertTrue(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
        // Agreeing is stored at once, and the splash then goes on to the home screen.
        assertEquals(HomeActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());

        SplashActivity second = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), awaitStarted(second).getComponent().getClassName());
        // latestDialog still returns the first dialog, so the second launch built no new
        // AlertDialog.
        assertSame("no dialog on the second launch", consent, latestDialog());
    }

    @Test
    public void consentListsPermissionsAndTheAdChoiceIsKept() {
        Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();
        ViewGroup permissions = consent.findViewById(R.id.permission_container);
        // There are two permission rows, and only the second one shows its recommend switch.
        assertEquals(2, permissions.getChildCount());
        Switch personalised = permissions.getChildAt(1).findViewById(R.id.sw_recommend);
        assertEquals(View.GONE, permissions.getChildAt(0).findViewById(R.id.sw_recommend).getVisibility());
        assertEquals(View.VISIBLE, personalised.getVisibility());

        // Turning the switch off is recorded in UserManager at once, without agreeing to the
        // dialog.
        personalised.setChecked(false);

        assertTrue(UserManager.getInstance().isCloseAdPersonalizedState());
    }

    @Test
    public void agreeWithoutTickingTheAgreementsIsRefused() {
        Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();
        // The clock moves on 4 seconds so the read count-down has run out. Unlike readAndAgree,
        // tv_private_protocol_tips is never clicked.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);

        consent.findViewById(R.id.tv_agree).performClick();

        assertTrue(consent.isShowing());
        // The refused tap leaves the dialog open, shows wm_layout_pop and records no consent.
        assertEquals(View.VISIBLE, consent.findViewById(R.id.wm_layout_pop).getVisibility());
        assertFalse(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
    }

    @Test
    public void disagreeOnlyNoticesAndKeepsAsking() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();

        consent.findViewById(R.id.tv_disagree).performClick();
        ShadowLooper.idleMainLooper();

        // The toast names the app. Even with exitWhenDisagreePolicy set, the splash is expected
        // not to finish, and the dialog stays open.
        assertEquals("您需要同意隐私政策后才能使用" + CommonConfig.getInstance().getAppName(), ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        assertFalse(splash.isFinishing());
        assertFalse(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerRemotePolicyShowsTheUpdateDialogOnce() throws Exception {
        SplashActivity first = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog consent = latestDialog();
        readAndAgree(consent);
        awaitStarted(first);

        // The remote policy version rises above the version 1 agreed to on the first launch.
        config.policyCode = 2;
        SplashActivity second = Robolectric.setupActivity(SplashActivity.class);
        // The update dialog only appears after the config is fetched, so this waits for a dialog
        // other than the first.
        AlertDialog update = awaitDialogOtherThan(consent);
        assertEquals(CommonConfig.getInstance().getAppName() + "隐私政策更新", text(update, R.id.tv_title));
        assertNull(Shadows.shadowOf(second).getNextStartedActivity());
        readAndAgree(update);
        assertEquals(HomeActivity.class.getName(), awaitStarted(second).getComponent().getClassName());
        // After the update is agreed, the stored local version is 2. The default of 1 is only read
        // if nothing was stored.
        assertEquals(2, SPUtil.getInt("localPrivacyPolicyVersion", 1));

        SplashActivity third = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), awaitStarted(third).getComponent().getClassName());
        // The third launch shows no dialog: the newest one is still the update dialog.
        assertSame(update, latestDialog());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView content = latestDialog().findViewById(R.id.tv_content);

        // Each agreement link opens its own bundled asset page.
        assertEquals("file:///android_asset/protocol.html", openLink(splash, content, "《用户协议》"));
        assertEquals("file:///android_asset/policy.html", openLink(splash, content, "《隐私政策》"));
        assertEquals("file:///android_asset/content_generation.html", openLink(splash, content, "《内容生成协议》"));
    }

    /**
     * Clicks the span whose text starts with the link, takes the intent this records on the
     * splash, and builds a WebActivity from it. Its title must equal the link text, brackets
     * included. The URL returned is the one the WebView last loaded.
     */
    private static String openLink(SplashActivity splash, TextView content, String link) {
        clickLink(content, link);
        Intent page = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(link, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        return Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The remote config is asked over the network before the update dialog: wait for it. */
    private static AlertDialog awaitDialogOtherThan(AlertDialog before) throws InterruptedException {
        // Polls up to 500 times 20 ms apart, about 10 seconds, and latestDialog idles the main
        // looper on each try. The check is by identity, so the old dialog never counts.
        for (int i = 0; i < 500; i++) {
            AlertDialog now = latestDialog();
            if (now != null && now != before) {
                return now;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no new dialog");
    }
}
