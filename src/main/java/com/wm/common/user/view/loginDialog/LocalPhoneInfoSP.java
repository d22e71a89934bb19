/*
 * Stores the one-key-login phone number and SIM type under two fixed SPUtil keys, and reads them
 * back together as a PhoneInfoBean.
 */
package com.wm.common.user.view.loginDialog;

import com.wm.common.util.SPUtil;

/** 缓存一键登录取得的本机号码. */
public final class LocalPhoneInfoSP {

    private static final String KEY_PHONE = "wm_local_phone_number";
    private static final String KEY_SIM_TYPE = "wm_local_phone_sim_type";

    private LocalPhoneInfoSP() {
    }

    public static PhoneInfoBean getPhoneInfo() {
        return new PhoneInfoBean(SPUtil.getString(KEY_PHONE), SPUtil.getString(KEY_SIM_TYPE));
    }

    public static void saveLocalPhone(String phone) {
        SPUtil.putString(KEY_PHONE, phone);
    }

    public static void clearLocalPhoneInfo() {
        // Both keys are overwritten with empty strings. Within this class only clearing touches
        // KEY_SIM_TYPE, since saveLocalPhone writes the number alone.
        SPUtil.putString(KEY_PHONE, "");
        SPUtil.putString(KEY_SIM_TYPE, "");
    }
}
