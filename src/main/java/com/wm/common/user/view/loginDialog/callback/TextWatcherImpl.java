/*
 * A TextWatcher whose three callbacks do nothing, so subclasses override only the ones they need.
 */
package com.wm.common.user.view.loginDialog.callback;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherImpl implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
