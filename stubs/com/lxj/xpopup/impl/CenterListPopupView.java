// Stand-in for XPopup's com.lxj.xpopup.impl.CenterListPopupView (the library is not served by any registry).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A title over one row per item; a tap on a row hands its position and text to the listener, then dismisses. */
public class CenterListPopupView extends BasePopupView {

    public CenterListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        LinearLayout card = Views.card(this);
        Views.text(card, title, 17);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        card.addView(scroll);
        for (int i = 0; i < data.length; i++) {
            int position = i;
            TextView row = Views.text(rows, data[i], 15);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(position, data[position]);
                }
                dismiss();
            });
        }
    }
}
