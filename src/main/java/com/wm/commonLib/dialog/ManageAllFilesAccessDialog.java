/*
 * Shows an explanation dialog before the user is sent to the all-files-access setting. Cancel only
 * dismisses. Confirm dismisses first and then calls onConfirm, which leaves opening the settings
 * page to the caller. The builder keeps its default cancelable state, so Back also closes the
 * dialog without the callback.
 */
package com.wm.commonLib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.wm.commonLib.R;

import app.binding.DialogManageAppAllFilesAccessTipsBinding;

/**
 * Android 11 起读取其他应用的文件需要"所有文件访问权限"：先说明用途，确认后由调用方去系统设置打开.
 */
public class ManageAllFilesAccessDialog {

    public interface AccessTipsCallback {
        void onConfirm();
    }

    public static void showTips(Activity activity, AccessTipsCallback callback) {
        DialogManageAppAllFilesAccessTipsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_manage_app_all_files_access_tips, null, false);
        binding.contentText.setText("导入文件需要\"所有文件访问权限\"，用于读取您手机上的文档，请在接下来的设置页中开启");
        binding.cancelText.setText("取消");
        binding.confirmText.setText("去开启");
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.cancelText.setOnClickListener(v -> dialog.dismiss());
        binding.confirmText.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onConfirm();
        });
        dialog.show();
    }
}
