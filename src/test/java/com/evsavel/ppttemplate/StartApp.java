/*
 * Drives a full launch under Robolectric: it starts the local server, sets up the splash screen,
 * agrees to the consent dialog, then follows the intent the splash starts to a running
 * HomeActivity. The home screen's visible texts are gathered by a depth-first walk and printed.
 * The "模板" label is then found the same way, its parent is clicked, and the label must end up
 * selected.
 */
package com.evsavel.ppttemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.evsavel.ppttemplate.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The app's start: with the stand-in server running, the launcher opens the home screen, whose texts are printed.
 * Run alone by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startOpensHomeScreen() throws Exception {
        StandInServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ConsentFlow.readAndAgree(ConsentFlow.latestDialog());
        // awaitStarted polls until the splash records a started intent, and follow turns that
        // intent into a live activity.
        Activity screen = follow(ConsentFlow.awaitStarted(splash));
        assertEquals(HomeActivity.class, screen.getClass());
        StringBuilder shown = new StringBuilder();
        texts(screen.findViewById(android.R.id.content), shown);
        System.out.println("First screen: " + screen.getClass().getSimpleName() + shown);
        TextView templatesTab = findText(screen.findViewById(android.R.id.content), "模板");
        ((View) templatesTab.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(templatesTab.isSelected());
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity follow(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, or getComponent returns null and this line
        // throws a NullPointerException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume; idling afterwards lets posted
        // work finish before the caller inspects it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static TextView findText(View view, String text) {
        // contentEquals matches any CharSequence, including styled text. The walk is depth-first
        // in child order, so the first match wins, and null means no view shows exactly this text.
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

    private static void texts(View view, StringBuilder shown) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each kept text gets a " | " prefix, so labels A and B
        // append " | A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
