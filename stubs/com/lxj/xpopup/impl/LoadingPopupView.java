// Stand-in for XPopup's com.lxj.xpopup.impl.LoadingPopupView (the library is not served by any registry).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

/** A spinner with a title under it. */
public class LoadingPopupView extends BasePopupView {

    private final TextView title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        LinearLayout card = Views.card(this);
        card.addView(new ProgressBar(context));
        this.title = Views.text(card, title, 15);
    }

    /** Sets the title; may be called from any thread. */
    public LoadingPopupView setTitle(CharSequence title) {
        Views.onMain(() -> Views.setText(this.title, title));
        return this;
    }
}
