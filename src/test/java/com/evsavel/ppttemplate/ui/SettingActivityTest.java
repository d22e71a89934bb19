/*
 * Robolectric tests drive the settings and algorithm-info screens reached from the home screen's
 * mine tab, along with the settings rows and the withdrawal of privacy consent. Before each test,
 * setUp starts StandInServer, sets the app's served policy and latest version codes to 1, and
 * agrees to the policy at first launch through ConsentFlow. The SplashActivity left after that
 * agreement becomes the host that later navigation starts from. The open helper pops the next
 * intent the launching activity started and builds the expected screen with it, so each click that
 * starts a screen must be followed by exactly one open, in the same order.
 */
package com.evsavel.ppttemplate.ui;

import static com.evsavel.ppttemplate.ui.ConsentFlow.agreeAtFirstLaunch;
import static com.evsavel.ppttemplate.ui.ConsentFlow.latestDialog;
import static com.evsavel.ppttemplate.ui.ConsentFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.R;
import com.wm.common.feedback.FeedbackActivity;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.WebActivity;
import com.wm.common.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ConfigEndpoints;
import standin.StandInServer;

/** Issue 10, jobs 5 and 9: the settings and algorithm-info screens from the mine tab, the settings rows, withdrawing consent. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Splash activity left after first-launch consent; mineTab navigates from it, so the home
     * intent is recorded on its shadow.
     */
    private SplashActivity host;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ConfigEndpoints.app("com.evsavel.ppttemplate").policyCode = 1;
        // Version 1 is the value UpdatePromptTest uses for its no-prompt case, which keeps an
        // update dialog from covering the screens here.
        ConfigEndpoints.app("com.evsavel.ppttemplate").latestVersionCode = 1;
        host = agreeAtFirstLaunch();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start; with
     * nothing started the intent is null and getComponent throws. setup runs the created screen
     * through its start-up lifecycle with that intent, so its extras reach it.
     */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The home screen on its mine tab, as the tab bar's "我的" shows it. */
    private HomeActivity mineTab() {
        // Index 3 is the tab this helper returns, the mine tab; passing host as the context puts
        // the started intent on host's shadow.
        ARouter.getInstance().build("/app/main").withInt("selectedTabIndex", 3).navigation(host);
        HomeActivity home = open(host, HomeActivity.class);
        // Runs the posted main-looper work, such as the tab switch, before the caller looks up
        // views.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private SettingActivity openSettings() {
        HomeActivity home = mineTab();
        // The version_layout row on the mine tab is what starts SettingActivity.
        home.findViewById(R.id.version_layout).performClick();
        return open(home, SettingActivity.class);
    }

    @Test
    public void mineTabOpensAlgorithmInfo() {
        HomeActivity home = mineTab();

        home.findViewById(R.id.about_layout).performClick();

        AlgorithmInfoActivity info = open(home, AlgorithmInfoActivity.class);
        // The view data binding tagged binding_1 is clicked, and the screen must then be
        // finishing.
        info.getWindow().getDecorView().findViewWithTag("binding_1").performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void rowsOpenAlgorithmInfoFeedbackAndAgreements() {
        SettingActivity setting = openSettings();

        // Rows are clicked one at a time, each followed by its open, because every open pops the
        // next started intent and the order must line up.
        setting.findViewById(R.id.about_layout).performClick();
        AlgorithmInfoActivity info = open(setting, AlgorithmInfoActivity.class);
        info.getWindow().getDecorView().findViewWithTag("binding_1").performClick();
        assertTrue(info.isFinishing());

        setting.findViewById(R.id.feedback_layout).performClick();
        open(setting, FeedbackActivity.class);

        setting.findViewById(R.id.privacy_layout).performClick();
        WebActivity policy = open(setting, WebActivity.class);
        // The privacy row shows a WebActivity that loads the policy page bundled in the app's
        // assets.
        assertEquals("file:///android_asset/policy.html",
                Shadows.shadowOf((WebView) policy.findViewById(com.wm.common.R.id.web_view)).getLastLoadedUrl());

        setting.findViewById(R.id.agreement_layout).performClick();
        WebActivity protocol = open(setting, WebActivity.class);
        assertEquals("《用户协议》", ((TextView) protocol.findViewById(com.wm.common.R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/protocol.html",
                Shadows.shadowOf((WebView) protocol.findViewById(com.wm.common.R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void clearCacheRowEmptiesTheCache() throws Exception {
        SettingActivity setting = openSettings();
        // A small file is put into the activity's cache directory so the clear row has something
        // to delete.
        File cached = new File(setting.getCacheDir(), "outline.tmp");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});

        setting.findViewById(R.id.clear_layout).performClick();
        // The deletion or the toast is posted, so the looper is idled before the assertions.
        ShadowLooper.idleMainLooper();

        assertFalse(cached.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawConsentClearsItAndTheNextStartAsksAgain() {
        // The first-launch consent dialog is kept so the one shown after withdrawal can be checked
        // to be a new instance.
        AlertDialog consent = latestDialog();
        SettingActivity setting = openSettings();

        setting.findViewById(R.id.logout_layout).performClick();
        AlertDialog confirm = latestDialog();
        assertEquals("撤回隐私政策同意", text(confirm, com.wm.common.R.id.tv_title));
        // In this confirm dialog the tv_disagree3 view carries out the withdrawal.
        confirm.findViewById(com.wm.common.R.id.tv_disagree3).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
        // The stored flag must equal the disagree-with-confirm style; 0 is the default read when
        // the key is missing.
        assertEquals(PrivacyManager.POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG, SPUtil.getInt(PrivacyManager.IS_DISAGREEINGPOLICY, 0));
        assertTrue(setting.isFinishing());

        // A fresh splash launch with consent withdrawn must show a new, visible consent dialog
        // whose title starts with "欢迎使用".
        Robolectric.setupActivity(SplashActivity.class);
        AlertDialog again = latestDialog();
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
        assertTrue(text(again, com.wm.common.R.id.tv_title).startsWith("欢迎使用"));
    }

    @Test
    public void cancellingTheWithdrawKeepsConsent() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.logout_layout).performClick();

        // In the confirm dialog, tv_agree3 cancels the withdrawal, so consent stays and the
        // settings screen stays open.
        latestDialog().findViewById(com.wm.common.R.id.tv_agree3).performClick();

        assertTrue(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
        assertFalse(setting.isFinishing());
    }
}
