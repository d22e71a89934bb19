// Stand-in for XPopup's com.lxj.xpopup.impl.ConfirmPopupView (the library is not served by any registry).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** A title, a content text and the buttons 取消 (dismisses) and 确定 (calls the listener, then dismisses). */
public class ConfirmPopupView extends BasePopupView {

    final LinearLayout card;
    private final OnConfirmListener listener;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        card = Views.card(this);
        Views.text(card, title, 17);
        Views.text(card, content, 15);
        LinearLayout buttons = new LinearLayout(context);
        card.addView(buttons);
        Views.button(buttons, "取消", v -> dismiss());
        Views.button(buttons, "确定", v -> {
            confirm();
            dismiss();
        });
    }

    void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
