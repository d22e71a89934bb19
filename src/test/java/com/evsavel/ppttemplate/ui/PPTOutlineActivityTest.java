/*
 * Robolectric tests for the V1 outline screen, PPTOutlineActivity, built on the V2 test class's
 * helpers (open, await, tap, toast) and its per-test process reset. One test checks that a device
 * placed in the A/B test group is sent from /app/outline to V1. The others open V1 directly at
 * /app/outline_v1 and check moderation, the feedback answers, full typing of an outline with
 * backticks, and that the typing thread ends when the page is destroyed. Tests that leave a screen
 * open end with leave, so its typing thread posts nothing into a later test.
 */
package com.evsavel.ppttemplate.ui;

import static com.evsavel.ppttemplate.ui.PPTOutlineActivityV2Test.await;
import static com.evsavel.ppttemplate.ui.PPTOutlineActivityV2Test.open;
import static com.evsavel.ppttemplate.ui.PPTOutlineActivityV2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.R;
import com.wm.common.feedback.FeedbackActivity;
import com.wm.commonLib.abtest.AbTest;
import com.wm.netpoweranalysis.abTest.AbTestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.databinding.PptOutlineBinding;

/** Issue 4: the A/B test group's outline screen (V1), reached at /app/outline. */
@RunWith(RobolectricTestRunner.class)
public class PPTOutlineActivityTest {

    private final PPTOutlineActivityV2Test v2 = new PPTOutlineActivityV2Test();

    /**
     * Resets ARouter's and the analytics SDK's singletons to this test's Application and starts
     * the server before any route is built.
     */
    @Before
    public void setUp() throws Exception {
        v2.newProcess();
    }

    /**
     * findBinding works from any view of a bound layout; et_outline is one of them, so this
     * returns the screen's PptOutlineBinding.
     */
    private static PptOutlineBinding binding(Activity screen) {
        return DataBindingUtil.findBinding(screen.findViewById(R.id.et_outline));
    }

    /** The A/B groups fetched at the start send a test-group device to V1 at the outline route. */
    @Test
    public void testGroupOpensV1AtTheOutlineRoute() throws Exception {
        // ANDROID_ID is set before consent so the A/B groups are fetched for this device; the
        // isTestGroup assertion below requires the constant to land in the test group.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, TEST_GROUP_DEVICE);
        ConsentFlow.agreeAtFirstLaunch();
        // The groups arrive asynchronously after consent; without this wait isTestGroup would read
        // an empty set.
        await("the A/B groups", 20, () -> !AbTestManager.getInstance().getUsefulAbTestData().isEmpty());
        assertTrue(AbTest.isTestGroup());
        // This goes through /app/outline, the same route V2 uses, so the instanceof check shows
        // that the route chose V1 for this group.
        Activity screen = open("春季招聘计划", "", false, null);
        assertTrue(screen instanceof PPTOutlineActivity);
        leave(screen);
    }

    /** The user stops the generation and leaves the page: its typing thread ends and posts nothing into later tests. */
    private static void leave(Activity screen) throws InterruptedException {
        // Cancel stops generation through the screen's own path before finish. The 100 ms sleep
        // gives the typing thread time to stop, and idling the main looper runs what it already
        // posted, so none of it runs during a later test.
        binding(screen).cancelText.performClick();
        screen.finish();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    private static final String TEST_GROUP_DEVICE = "5f3a9c0d2e7b4a61";

    private static PPTOutlineActivity openV1(String theme) {
        return v1(theme).get();
    }

    /**
     * ARouter needs a context to navigate, so a bare set-up Activity acts as host; Robolectric
     * records the intent rather than starting it. That intent, with its extras, then builds the
     * real screen. The controller is returned so a test can drive the lifecycle.
     */
    private static ActivityController<PPTOutlineActivity> v1(String theme) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/outline_v1").withString("theme", theme).withString("markdownString", "")
                .withBoolean("isLocalMode", false).withBoolean("isGuideMode", false).withBoolean("isWordToPpt", false).navigation(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PPTOutlineActivity.class, intent).setup();
    }

    /** Job 7: refused text is never shown and the screen closes; the outline shown takes a satisfied or dissatisfied answer. */
    @Test
    public void moderatesBeforeDisplayAndTakesFeedback() throws Exception {
        // This theme is refused, so the screen must finish with the refusal toast while nameEdit
        // stays empty, which shows refused text never reached the display.
        PPTOutlineActivity refused = openV1("网络赌博");
        await("the refusal", 20, refused::isFinishing);
        assertEquals("内容不合规", ShadowToast.getTextOfLatestToast());
        assertEquals("", binding(refused).nameEdit.getText().toString());

        PPTOutlineActivity screen = openV1("春季招聘计划");
        await("the outline shown", 20, () -> binding(screen).nameEdit.getText().toString().contains("春季招聘计划的背景与意义"));
        // addIcon is the satisfied answer: it hides deleteIcon and shows the thanks toast. tap
        // waits out the 500 ms click throttle.
        tap(binding(screen).addIcon);
        assertEquals(View.GONE, binding(screen).deleteIcon.getVisibility());
        assertEquals("感谢您的反馈", PPTOutlineActivityV2Test.toast());

        PPTOutlineActivity other = openV1("校园安全教育");
        await("the outline shown", 20, () -> binding(other).nameEdit.getText().toString().contains("校园安全教育的背景与意义"));
        // deleteIcon is tapped again on each round until addIcon is gone, because the dissatisfied
        // answer takes effect only once the stream has closed; it then starts FeedbackActivity.
        await("the stream closed", 10, () -> { tap(binding(other).deleteIcon); return binding(other).addIcon.getVisibility() == View.GONE; });
        assertEquals(FeedbackActivity.class.getName(), Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        leave(screen);
        leave(other);
    }

    /** Job 7: an outline holding backticks is typed out once, as the page keeps it for the next step. */
    @Test
    public void outlineWithBackticksIsTypedOutAsKept() throws Exception {
        PPTOutlineActivity screen = openV1("`Git` 分支管理");
        // The wait allows 150 s because typing runs at 20 ms a character in real time; the
        // "outline finished" toast marks the end.
        await("the outline typed out", 150, () -> "大纲生成完毕".equals(PPTOutlineActivityV2Test.toast()));
        // outlineText, the text the page keeps, must equal displayedText, the text typed out, so
        // no character was dropped or added; the edit box shows the title without the backticks.
        assertEquals(screen.outlineText.toString(), screen.displayedText.toString());
        assertTrue(binding(screen).nameEdit.getText().toString().contains("Git 分支管理的背景与意义"));
        leave(screen);
    }

    /** The page is left (destroyed) while its outline is being typed out: the typing ends with it. */
    @Test
    public void leavingWhileTypingEndsTheTyping() throws Exception {
        // This is a snapshot of the threads already in typeOutline, so typing threads left by
        // earlier screens aren't taken for this page's thread.
        Set<Thread> others = typing();
        ActivityController<PPTOutlineActivity> page = v1("春季招聘计划");
        // Past 200 characters the page is destroyed mid-typing, not before typing starts.
        await("typing past the first moderated part", 30, () -> page.get().displayedText.length() > 200);
        // The lifecycle runs down to destroy with no cancel click, so only destruction can end the
        // typing.
        page.pause().stop().destroy();
        // This passes once every thread still in typeOutline was already in the snapshot, which
        // means this page's thread has ended.
        await("the typing ended", 5, () -> others.containsAll(typing()));
    }

    /**
     * Finds typing threads by scanning every live thread's stack for a frame whose method is named
     * typeOutline. The match is by method name only, so any such method on the stack counts.
     */
    private static Set<Thread> typing() {
        Set<Thread> found = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            if (Arrays.stream(frames).anyMatch(frame -> frame.getMethodName().equals("typeOutline"))) {
                found.add(thread);
            }
        });
        return found;
    }
}
