// Stand-in for XPopup's com.lxj.xpopup.impl.InputConfirmPopupView (the library is not served by any registry).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** A confirm popup with a text field; 确定 hands the trimmed text to the listener. */
public class InputConfirmPopupView extends ConfirmPopupView {

    private final EditText input;
    private final OnInputConfirmListener listener;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence inputContent,
                                 CharSequence hint, OnInputConfirmListener listener) {
        super(context, title, content, null);
        this.listener = listener;
        input = new EditText(context);
        input.setHint(hint);
        if (inputContent != null) {
            input.setText(inputContent);
            input.setSelection(input.length());
        }
        card.addView(input, card.getChildCount() - 1);
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.onConfirm(input.getText().toString().trim());
        }
    }
}
