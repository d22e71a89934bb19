/*
 * Builds a non-cancelable slider dialog that reports its outcome through a UserManager.Callback.
 * create must be called before show, because show uses the dialog that create builds.
 */
package com.wm.common.user.view.loginDialog.dialog.captcha;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.user.UserManager;

/**
 * 滑块人机验证：把滑块拖到最右端才算通过，中途松手则复位.
 */
public class CaptchaDialog {

    private AlertDialog dialog;

    public CaptchaDialog create(Activity activity, final UserManager.Callback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_captcha, null);
        // With setCancelable(false) the back key does not close the dialog; only a full slide or
        // the close icon does.
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        final TextView tvTips = view.findViewById(R.id.tv_captcha_tips);
        SeekBar sbCaptcha = view.findViewById(R.id.sb_captcha);
        sbCaptcha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes only when released at the maximum. With max 100, releasing at 99 resets
                // the bar to 0, changes the tip and reports onError. The dialog stays open, so
                // onError can fire once per failed attempt.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    dialog.dismiss();
                    callback.onSuccess();
                } else {
                    seekBar.setProgress(0);
                    tvTips.setText(R.string.wm_captcha_verify_fail);
                    callback.onError();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
