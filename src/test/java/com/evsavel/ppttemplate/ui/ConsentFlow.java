package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.wm.common.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Steps the consent tests share: reading and answering the privacy dialogs as a user would. */
public final class ConsentFlow {

    private ConsentFlow() {
    }

    /**
     * Idling first lets a dialog the activity posted get shown. The result is null when no dialog
     * has been shown yet.
     */
    public static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Throws when the id is missing or is not a TextView.
     */
    public static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Ticks "I have read", lets the read count-down run out, then taps agree. */
    public static void readAndAgree(AlertDialog dialog) {
        dialog.findViewById(R.id.tv_private_protocol_tips).performClick();
        // Advances the main looper's clock by 4 s, so the read count-down has run out before agree
        // is tapped.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        dialog.findViewById(R.id.tv_agree).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the given one starts, waiting for the stand-in server's answers on the way. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Answers arrive on other threads, so real sleeps are needed between idles: 500 × 20 ms
        // gives about 10 s at most.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // fail throws, so the return below is never reached.
        fail("nothing was started by " + activity.getClass().getSimpleName());
        return null;
    }

    /** A first launch where the user agrees: returns once the home screen was asked for. */
    public static SplashActivity agreeAtFirstLaunch() throws InterruptedException {
        SplashActivity splash = org.robolectric.Robolectric.setupActivity(SplashActivity.class);
        readAndAgree(latestDialog());
        // The started intent is not followed; callers get only the splash screen.
        awaitStarted(splash);
        return splash;
    }

    /** Clicks the link whose text starts with the given words inside a dialog's text. */
    public static void clickLink(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        // This is a prefix match, and the first matching span is the one clicked.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().startsWith(linkText)) {
                span.onClick(view);
                return;
            }
        }
        // Reached only when no span matched: the assertion on null always fails with this message.
        assertNotNull("no link " + linkText + " in " + text, null);
    }
}
