/*
 * Locks the agree button for three seconds from construction and shows its label with a seconds
 * suffix; on finish it unlocks the button with the plain label. start() must still be called, or
 * the button stays disabled.
 */
package com.wm.common.user.auth.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 隐私弹窗的阅读倒计时：倒计时结束前同意按钮不可用，按钮上显示剩余秒数.
 */
public class PrivacyReadCountDown extends CountDownTimer {

    private static final long READ_MILLIS = 3000L;

    private final Activity activity;
    private final TextView agreeView;
    private final CharSequence agreeText;

    public PrivacyReadCountDown(Activity activity, TextView agreeView) {
        this(activity, agreeView, false, null);
    }

    public PrivacyReadCountDown(Activity activity, TextView agreeView, boolean isCustom, String agreeText) {
        super(READ_MILLIS, 1000L);
        this.activity = activity;
        this.agreeView = agreeView;
        // With isCustom set, the given string replaces the button's current text as the label.
        this.agreeText = isCustom ? agreeText : agreeView.getText();
        agreeView.setEnabled(false);
        agreeView.setText(this.agreeText + "(" + READ_MILLIS / 1000 + "s)");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!activity.isFinishing()) {
            // Adding 999 rounds up, so 2,001 ms left shows "(3s)" and 1,000 ms shows "(1s)", which
            // matches the initial "(3s)".
            agreeView.setText(agreeText + "(" + (millisUntilFinished + 999) / 1000 + "s)");
        }
    }

    @Override
    public void onFinish() {
        agreeView.setEnabled(true);
        agreeView.setText(agreeText);
    }
}
