/*
 * Single-method callback; AbstractPrivacyCheckListener implements it and ignores the int argument.
 */
package com.wm.common.privacy;

/**
 * 隐私政策已同意时的回调.
 */
public interface PrivacyCheckListener {

    void onPrivacyAgree(int fromType);
}
