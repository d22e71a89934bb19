// Stand-in for the layouts of XPopup's built-in popups (com.lxj.xpopup.impl), built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The pieces the built-in popups are made of: a centred white card, texts and buttons. */
final class Views {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Views() {
    }

    /** A vertical white card, centred in the popup; taps on it don't reach the dimmed area. */
    static LinearLayout card(FrameLayout popup) {
        Context context = popup.getContext();
        int pad = dp(context, 16);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        card.setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        popup.addView(card, params);
        return card;
    }

    /** A text line added to the card; gone while the text is empty. */
    static TextView text(LinearLayout card, CharSequence text, float sizeSp) {
        TextView view = new TextView(card.getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(card.getContext(), 6), 0, dp(card.getContext(), 6));
        setText(view, text);
        card.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A clickable text in a row of buttons. */
    static TextView button(LinearLayout row, CharSequence text, View.OnClickListener onClick) {
        TextView button = new TextView(row.getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xff1a73e8);
        button.setGravity(Gravity.CENTER);
        int pad = dp(row.getContext(), 10);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(onClick);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            MAIN.post(work);
        }
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
