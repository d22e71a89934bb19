/*
 * Confirm callback for the storage-denied dialog. Confirming opens this app's system details
 * settings page, where storage can be granted by hand.
 */
package com.wm.commonLib.activity;

import app.callback.VoidCallback;

import com.blankj.utilcode.util.PermissionUtils;

class PermissionSettingsCallback implements VoidCallback {

    final FileRetrieveActivity activity;

    PermissionSettingsCallback(FileRetrieveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.launchAppDetailsSettings();
    }
}
