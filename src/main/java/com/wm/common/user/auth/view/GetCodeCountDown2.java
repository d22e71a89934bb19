/*
 * Ticks once a second, disabling the button and showing the whole seconds left, then re-enables it
 * and restores the text captured at construction.
 */
package com.wm.common.user.auth.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字.
 */
public class GetCodeCountDown2 extends CountDownTimer {

    private final Activity activity;
    private final TextView view;
    private final CharSequence text;

    public GetCodeCountDown2(Activity activity, long millisInFuture, TextView view) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.view = view;
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that arrive after the activity starts finishing leave the view alone.
        if (!activity.isFinishing()) {
            view.setEnabled(false);
            // Integer division floors, so 59,800 ms left shows "59s".
            view.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(text);
    }
}
