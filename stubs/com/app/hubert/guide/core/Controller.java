// Stand-in for NewbieGuide's com.app.hubert.guide.core.Controller (the library is not served by any registry).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * A guide over the activity's decor view, one page at a time. Like the library, a label is shown once: the count of
 * shows is kept per label in the SharedPreferences "NewbieGuide".
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout current;
    private int index;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        pages = List.copyOf(builder.pages);
        listener = builder.listener;
    }

    void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int showed = prefs.getInt(label, 0);
        // The count is fixed at one in this stub. The library lets Builder.setShowCounts change it
        // and alwaysShow skip it.
        if (showed >= 1 || current != null || pages.isEmpty()) {
            return;
        }
        index = 0;
        showPage();
        if (listener != null) {
            listener.onShowed(this);
        }
        prefs.edit().putInt(label, showed + 1).apply();
    }

    /** Takes the guide away and tells the listener; nothing happens when it isn't showing. */
    public void remove() {
        if (current == null) {
            return;
        }
        detach();
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showPage() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        current = new GuideLayout(activity, pages.get(index), decor, this);
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void showNextOrRemove() {
        if (current != null && index < pages.size() - 1) {
            detach();
            index++;
            showPage();
        } else {
            remove();
        }
    }

    private void detach() {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent != null) {
            parent.removeView(current);
        }
        current = null;
    }
}
