/*
 * Two Robolectric tests drive ClickGuard.check with an action that counts its runs in an
 * AtomicInteger. Without consent, check returns false, holds the action back and opens an
 * AlertDialog whose title names the app. Tapping tv_agree3 stores consent in PrivacyManager and
 * runs the held action once. Tapping tv_disagree3 leaves the action unrun and consent unset. Each
 * test first sets up a FeedbackActivity, so the dialog the guard opens has a running activity.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.feedback.FeedbackActivity;
import com.wm.common.privacy.PrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** The consent gate the home tab puts before its actions: without consent it asks, and agreeing runs the action. */
@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    @Test
    public void withoutConsentAsksAndRunsTheActionOnAgree() {
        Robolectric.setupActivity(FeedbackActivity.class);
        AtomicInteger runs = new AtomicInteger();

        // false means the action was not run; the count of 0 checked below confirms it was held
        // and not called.
        assertFalse(ClickGuard.check(runs::incrementAndGet));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使用此功能需同意" + CommonConfig.getInstance().getAppName() + "的隐私政策",
                ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, runs.get());

        ask.findViewById(R.id.tv_agree3).performClick();
        // Idling the main looper runs anything the agree click posted, so the count below sees the
        // held action's single run.
        ShadowLooper.idleMainLooper();

        assertEquals(1, runs.get());
        assertTrue(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
        // Once consent is stored, check answers true.
        assertTrue(ClickGuard.check(runs::incrementAndGet));
        // The latest dialog is still the first one, which proves the second check opened no new
        // question.
        assertSame("no second question", ask, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusingKeepsTheActionBlocked() {
        Robolectric.setupActivity(FeedbackActivity.class);
        AtomicInteger runs = new AtomicInteger();

        ClickGuard.check(runs::incrementAndGet);
        // Disagree is clicked without idling the looper, yet nothing may have run and consent must
        // stay unset.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_disagree3).performClick();

        assertEquals(0, runs.get());
        assertFalse(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
        // After a refusal the guard still answers false, so the block lasts beyond the first
        // question.
        assertFalse(ClickGuard.check(runs::incrementAndGet));
    }
}
