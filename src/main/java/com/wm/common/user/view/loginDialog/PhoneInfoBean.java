/*
 * Immutable pair of a local phone number and its SIM type, filled by LocalPhoneInfoSP.getPhoneInfo
 * from stored strings.
 */
package com.wm.common.user.view.loginDialog;

/** 本机号码及其运营商. */
public class PhoneInfoBean {

    private final String localPhone;
    private final String simType;

    public PhoneInfoBean(String localPhone, String simType) {
        this.localPhone = localPhone;
        this.simType = simType;
    }

    public String getLocalPhone() {
        return localPhone;
    }

    public String getSimType() {
        return simType;
    }
}
