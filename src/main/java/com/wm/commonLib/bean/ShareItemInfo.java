/*
 * Immutable description of one share target: a label and icon for display, the ResolveInfo of the
 * receiving activity, and whether it takes the WeChat path. All fields are final and set once
 * through the four-argument constructor.
 */
package com.wm.commonLib.bean;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * 分享目标：一个能接收分享的应用界面.
 */
public class ShareItemInfo {

    private final boolean weChatShare;

    private final String label;

    private final Drawable icon;

    private final ResolveInfo resolveInfo;

    public ShareItemInfo(boolean weChatShare, String label, Drawable icon, ResolveInfo resolveInfo) {
        this.weChatShare = weChatShare;
        this.label = label;
        this.icon = icon;
        this.resolveInfo = resolveInfo;
    }

    /** QQ 等常用目标：排在前面，但不按微信分享对待. */
    public ShareItemInfo(boolean top, boolean weChatShare, String label, Drawable icon, ResolveInfo resolveInfo) {
        this(weChatShare, label, icon, resolveInfo);
    }

    public boolean isWeChatShare() {
        return weChatShare;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }
}
