/*
 * Plain holder for one entry in the privacy dialog's permission list: a name, an explanatory
 * message and the adPersonalized flag.
 */
package com.wm.common.bean;

/**
 * 隐私弹窗中列出的权限.
 */
public class PermissionBean {
    private String permissionName;
    private String permissionMessage;
    private boolean adPersonalized;

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    public boolean isAdPersonalized() {
        return adPersonalized;
    }

    public void setAdPersonalized(boolean adPersonalized) {
        this.adPersonalized = adPersonalized;
    }
}
