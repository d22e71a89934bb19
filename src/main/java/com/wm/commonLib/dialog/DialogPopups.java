package com.wm.commonLib.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.callback.VoidCallback;

/**
 * 应用里的各种对话框.
 */
public class DialogPopups {

    /** 确认对话框：点确定时调用 {@code callback}. */
    public static void showConfirm(Activity activity, String title, String msg, VoidCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callback.onCancel())
                .show();
    }
}
