/*
 * Robolectric tests of the home tab, driving the app from the splash screen through consent into
 * HomeActivity and then clicking its views. Before each test, start() simulates a new process and
 * install: it starts the local server, points ARouter's context at this test's Application, resets
 * analytics, assigns home group A and wipes the preference store. After each test the store is
 * wiped and the group cleared. Static helpers find the tab's binding, click past the throttle,
 * poll for started screens and toasts, and search view trees. The tests, grouped as jobs, cover
 * topic entry, hot tags, audience and tone, templates, the guide and the startup offer.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evsavel.ppttemplate.bean.HotLabelBean;
import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.evsavel.ppttemplate.ui.HomeImportTest;
import com.evsavel.ppttemplate.ui.PPTOutlineActivityV2;
import com.evsavel.ppttemplate.ui.SelectTemplateActivityTest;
import com.evsavel.ppttemplate.ui.SplashActivity;
import com.evsavel.ppttemplate.ui.VipActivity;
import com.google.gson.Gson;
import com.wm.commonLib.constants.AudienceType;
import com.wm.commonLib.constants.ToneType;
import com.wm.commonLib.dialog.SixthAnniversaryDialogV2;
import com.wm.netpoweranalysis.AnalyticsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.databinding.TemplateEditBinding;
import ppt.template.HotTemplateAdapter;
import standin.AnalyticsEndpoints;
import standin.PayTestSupport;
import standin.StandInServer;

/** The home tab (HomeFragment, the version shown when no A/B group is given) as it runs in HomeActivity after consent. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The intent the splash started on the first launch. Later launch() calls reuse it to reopen
     * home without repeating splash and consent.
     */
    private Intent homeIntent;

    @Before
    public void start() throws Exception {
        // Every test begins as a new install in home group A.
        start("A");
    }

    /** What the app stored stays with this install (the store outlives the test in the JVM). */
    @After
    public void end() {
        // clear(true) commits synchronously, so nothing stored carries over to the next test.
        SPUtils.getInstance().clear(true);
        // Undoes the home_page_version assignment made in start.
        AnalyticsEndpoints.assignGroup("home_page_version", null);
    }

    /** A new process of the app whose users the A/B service puts in the given group of the home page version. */
    void start(String homeGroup) throws Exception {
        // Comes first, so the server is up before the app's first request in launch().
        StandInServer.start();
        // ARouter keeps the Application of the first test in the JVM; a new process would init it with its own
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // mContext is a private static field, so reflection opens it and sets it with a null
        // target.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // nor would the analytics SDK hold what another launch fetched (the A/B groups)
        AnalyticsTestSupport.newProcess();
        // Requests for A/B groups will then place this install's user in homeGroup for
        // home_page_version.
        AnalyticsEndpoints.assignGroup("home_page_version", homeGroup);
        // the app's key-value store (blankj SPUtils) keeps the first launch's preferences in the JVM: a new install has none
        SPUtils.getInstance().clear(true);
    }

    /** First launch: consent, then the home screen the splash opens (later calls: the app opened again). */
    HomeActivity launch() throws Exception {
        // Only the first launch goes through splash and consent; the captured intent then stands
        // for each reopen.
        if (homeIntent == null) {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            // Agrees in the newest consent dialog, after which the splash starts home, and
            // awaitStarted captures that intent.
            ConsentFlow.readAndAgree(ConsentFlow.latestDialog());
            homeIntent = ConsentFlow.awaitStarted(splash);
        }
        // setup() runs create, start and resume; idling the main looper then runs the work they
        // posted, so the screen has settled before any assertion.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Returns the first fragment of that class, or null. Callers pass the result straight to
     * binding(), so a missing tab fails there.
     */
    static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static <B extends ViewDataBinding> B binding(Fragment fragment) {
        // Returns the binding attached to the fragment's root view; requireView throws when the
        // view was never created.
        return DataBindingUtil.getBinding(fragment.requireView());
    }

    static TemplateEditBinding homeTab(HomeActivity home) {
        return binding(tab(home, HomeFragment.class));
    }

    /** Waits past the click throttle (500 ms of wall time) and clicks. */
    static void click(View view) throws InterruptedException {
        // 510 ms is just over the 500 ms throttle. The throttle counts wall time, so the test
        // really sleeps instead of advancing the looper's clock.
        Thread.sleep(510);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the app asked for through its router (null when none within the wait). */
    static Intent started(long waitMillis) throws InterruptedException {
        // Polls every 20 ms until a start is recorded or waitMillis has passed. The exit check is
        // strictly greater than end, so waitMillis 0 still allows one or two passes.
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + waitMillis; ; ) {
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each start is seen once,
            // and a loop of started(0) drains the queue.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the stand-in's answer to show as the toast (without moving the app's clock). */
    static boolean awaitToast(String text) throws InterruptedException {
        // Up to 250 polls of 20 ms, about 5 seconds, which gives a reply on another thread time to
        // post its toast.
        for (int i = 0; i < 250 && !text.equals(toast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return text.equals(toast());
    }

    /** The text of the latest toast (the app's toasts carry it in their own view). */
    static String toast() {
        // The shadow's text is used only when the toast has no custom view; otherwise the first
        // TextView in that view is read, and a view without any gives null.
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null || latest.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<TextView> texts = new ArrayList<>();
        collectTexts(latest.getView(), texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    private static void collectTexts(View view, List<TextView> texts) {
        // Depth-first in child order, so the first entry is the earliest TextView in the tree.
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The user closes the startup offer (its countdown ticks every millisecond while it shows). */
    static void closeOffer(HomeActivity home) {
        ((SixthAnniversaryDialogV2) home.getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2")).dismiss();
        // Runs what the dismissal posted; the job5 tests expect the guide and its outline start to
        // follow it.
        ShadowLooper.idleMainLooper();
    }

    static String screen(Intent intent) {
        // Reads the explicit target class; an intent without a component throws
        // NullPointerException here.
        return intent.getComponent().getClassName();
    }

    static TextView findText(View view, String text) {
        // contentEquals compares text contents, so styled text matches a plain string. The search
        // is depth-first and returns the first match or null.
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

    static boolean guideShown(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Only direct children of the decor view are checked, matched by simple class name.
            if (decor.getChildAt(i).getClass().getSimpleName().equals("GuideLayout")) {
                return true;
            }
        }
        return false;
    }

    static HotLabelBean.Label firstLabel() {
        // The first entry of hot_labels.json, which the job2 tests expect to be the first tag
        // shown.
        return new Gson().fromJson(ResourceUtils.readAssets2String("hot_labels.json"), HotLabelBean.class).getData().get(0);
    }

    @Test
    public void job1TopicOpensOutlineEmptyAndRefusedTopicsDoNot() throws Exception {
        // One button tested three ways. Empty text gives a toast and no screen. A refused topic
        // waits for the server's message and opens nothing within 300 ms. An accepted topic opens
        // the outline screen.
        TemplateEditBinding home = homeTab(launch());
        PayTestSupport.signIn("13800003101");

        click(home.secondText);
        // Checked straight after the click, because this toast needs no server reply.
        assertEquals("请输入主题", toast());
        assertNull(started(0));

        home.searchEdit.setText("网络赌博的危害");
        click(home.secondText);
        assertTrue(awaitToast("主题或内容不合规，请修改后重试"));
        assertNull(started(300));

        home.searchEdit.setText("人工智能的发展");
        click(home.secondText);
        Intent outline = started(5000);
        assertEquals("com.evsavel.ppttemplate.ui.PPTOutlineActivityV2", screen(outline));
        assertEquals("人工智能的发展", outline.getStringExtra("theme"));
        assertEquals("", outline.getStringExtra("markdownString"));
        // isLocalMode defaults to true and isGuideMode to false, so these checks only pass when
        // the extras are set explicitly.
        assertFalse(outline.getBooleanExtra("isLocalMode", true));
        assertTrue(outline.getBooleanExtra("isGuideMode", false));
        assertFalse(outline.getBooleanExtra("isWordToPpt", true));
    }

    /** A non-VIP's PPT built on the select page spends the free trial: the next topic is sent to the VIP page. */
    @Test
    public void job1AfterAPptBuiltOnTheSelectPageATopicOpensTheVipPage() throws Exception {
        // The loop drains the outline start the guide fires after the offer closes, so the later
        // checks see only new starts.
        closeOffer(launch());
        while (started(0) != null) {
            // the guide's outline
        }
        PayTestSupport.signIn("13800003103");
        SelectTemplateActivityTest.build(SelectTemplateActivityTest.open(SelectTemplateActivityTest.MARKDOWN, "normal", false), 1);

        // Calling launch() again reopens home with the saved intent, as a returning user would.
        TemplateEditBinding home = homeTab(launch());
        home.searchEdit.setText("人工智能的发展");
        click(home.secondText);
        // Waits for VipActivity in particular, whose source extra records the topic flow as the
        // sender.
        assertEquals("create_ppt", HomeImportTest.awaitStarted(VipActivity.class).getStringExtra("source"));
    }

    @Test
    public void job1ATopicNeedsLoginFirst() throws Exception {
        TemplateEditBinding home = homeTab(launch());
        home.searchEdit.setText("人工智能的发展");
        click(home.secondText);
        // Signed out: nothing opens, and the latest AlertDialog must be the login dialog,
        // recognised by its send-code view.
        assertNull(started(300));
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(com.wm.common.R.id.tv_send_verification_code));
    }

    @Test
    public void job2HotTagOpensLocalOutlineOnceForANonVip() throws Exception {
        TemplateEditBinding home = homeTab(launch());
        // The tags are direct children of tagsLayout, in the asset's order.
        TextView firstTag = (TextView) home.tagsLayout.getChildAt(0);
        HotLabelBean.Label label = firstLabel();
        assertEquals(label.getName(), firstTag.getText().toString());

        click(firstTag);
        // A hot tag opens its outline with no server call, so started(0) is enough. The tag's
        // markdown travels along in local mode.
        Intent outline = started(0);
        assertEquals(label.getName(), outline.getStringExtra("theme"));
        assertEquals(label.getMarkdown(), outline.getStringExtra("markdownString"));
        assertTrue(outline.getBooleanExtra("isLocalMode", false));
        // The tag does not fill the topic field.
        assertEquals("", home.searchEdit.getText().toString());

        // A second tap by a non-VIP opens the VIP page with source hot_to_ppt instead of another
        // outline.
        click(firstTag);
        Intent vip = started(0);
        assertEquals("com.evsavel.ppttemplate.ui.VipActivity", screen(vip));
        assertEquals("hot_to_ppt", vip.getStringExtra("source"));
    }

    /** A topic typed after a hot tag is sent on its own, without the tag's outline. */
    @Test
    public void job2ATopicTypedAfterATagIsSentWithoutTheTagsOutline() throws Exception {
        TemplateEditBinding home = homeTab(launch());
        PayTestSupport.signIn("13800003102");
        click(home.tagsLayout.getChildAt(0));
        assertEquals(firstLabel().getMarkdown(), started(0).getStringExtra("markdownString"));

        home.searchEdit.setText("人工智能的发展");
        click(home.secondText);
        Intent outline = started(5000);
        assertEquals("人工智能的发展", outline.getStringExtra("theme"));
        assertEquals("", outline.getStringExtra("markdownString"));
    }

    @Test
    public void job3PickedAudienceAndToneAreShownAndKept() throws Exception {
        HomeActivity first = launch();
        closeOffer(first);
        TemplateEditBinding home = homeTab(first);
        // The default audience before any pick.
        assertEquals("受众：" + AudienceType.PUBLIC.getLabel(), home.firstText.getText().toString());

        click(home.firstText);
        // The picker's rows are found by label in the activity window and clicked directly, with
        // no throttle wait.
        findText(first.getWindow().getDecorView(), AudienceType.TEACHER.getLabel()).performClick();
        click(home.eighthText);
        findText(first.getWindow().getDecorView(), ToneType.values()[1].getLabel()).performClick();
        assertEquals("受众：" + AudienceType.TEACHER.getLabel(), home.firstText.getText().toString());
        assertEquals("语气：" + ToneType.values()[1].getLabel(), home.eighthText.getText().toString());

        // Reopening shows the same picks, so they were stored and not only displayed.
        TemplateEditBinding again = homeTab(launch());
        assertEquals("受众：" + AudienceType.TEACHER.getLabel(), again.firstText.getText().toString());
        assertEquals("语气：" + ToneType.values()[1].getLabel(), again.eighthText.getText().toString());
    }

    @Test
    public void job4MoreOpensTheTemplatesTab() throws Exception {
        TemplateEditBinding home = homeTab(launch());
        click(home.thirdText);
        Intent main = started(0);
        assertEquals(HomeActivity.class.getName(), screen(main));
        // More restarts HomeActivity on tab 1. The extra's default is 0, so a missing extra fails
        // this check.
        assertEquals(1, main.getIntExtra("selectedTabIndex", 0));
    }

    @Test
    public void job4HotTemplatesFillTheGridAndATapOpensTheTemplate() throws Exception {
        HomeActivity first = launch();
        closeOffer(first);
        while (started(0) != null) {
            // the guide's outline
        }
        TemplateEditBinding home = homeTab(first);
        // Waits until the hot templates have been loaded into the grid.
        assertTrue(PayTestSupport.await(() -> home.listView.getAdapter().getItemCount() > 0));
        ShadowLooper.idleMainLooper();
        // Robolectric lays out nothing by itself; a 1080 by 4000 layout creates the view holders
        // that findViewHolderForAdapterPosition returns.
        home.listView.measure(0, 0);
        home.listView.layout(0, 0, 1080, 4000);
        click(((HotTemplateAdapter.HotTemplateViewHolder) home.listView.findViewHolderForAdapterPosition(0)).binding.includedBinding.getRoot());
        Intent detail = started(0);
        assertEquals("com.evsavel.ppttemplate.ui.TemplateDetailActivity", screen(detail));
        assertNotNull(detail.getSerializableExtra("pptInfoBean"));
    }

    @Test
    public void job5GuideShowsOnTheFirstTagOnce() throws Exception {
        HomeActivity first = launch();
        // Same steps as closeOffer, written inline. The guide must then be on screen with its
        // outline start queued, in guide and local mode.
        SixthAnniversaryDialogV2 offer = (SixthAnniversaryDialogV2) first.getSupportFragmentManager()
                .findFragmentByTag("sixthAnniversaryDialogV2");
        offer.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(guideShown(first));
        Intent outline = started(0);
        assertTrue(outline.getBooleanExtra("isGuideMode", false));
        assertTrue(outline.getBooleanExtra("isLocalMode", false));

        // A second launch in the same install must not show the guide.
        HomeActivity again = launch();
        assertFalse(guideShown(again));
    }

    /** The guided first PPT, built on the select page, ends the guide: a later topic's outline is out of guide mode. */
    @Test
    public void job5GuidedFirstPptEndsTheGuide() throws Exception {
        closeOffer(launch());
        assertTrue(started(0).getBooleanExtra("isGuideMode", false));
        PayTestSupport.signIn("13800003105");
        SelectTemplateActivityTest.build(SelectTemplateActivityTest.open(SelectTemplateActivityTest.MARKDOWN, "normal", true), 1);
        // the user is given a free PPT again, so that the topic opens its outline
        SPUtils.getInstance().remove("creat_ppt_count", true);

        TemplateEditBinding home = homeTab(launch());
        home.searchEdit.setText("人工智能的发展");
        click(home.secondText);
        // isGuideMode defaults to true here, so a missing extra also fails.
        assertFalse(HomeImportTest.awaitStarted(PPTOutlineActivityV2.class).getBooleanExtra("isGuideMode", true));
    }

    @Test
    public void job7OfferShowsOnceToANonVip() throws Exception {
        HomeActivity first = launch();
        // Shown on the first launch of a non-VIP; after it is closed, a reopen adds no offer
        // fragment at all.
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2").isAdded());
        closeOffer(first);
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2"));
    }

    @Test
    public void job7OfferNeverShowsToAVip() throws Exception {
        PayTestSupport.signIn("13800003107");
        // VIP is bought before the first launch, so home starts as VIP. The second launch also
        // checks that moreIcon is hidden.
        PayTestSupport.buyVip("12");
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2"));
        assertEquals(View.GONE, homeTab(launch()).moreIcon.getVisibility());
    }
}
