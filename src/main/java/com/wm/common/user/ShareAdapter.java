package com.wm.common.user;

import android.app.Activity;

/**
 * 分享适配器.
 */
public interface ShareAdapter {

    /** @param channel 1 好友, 2 朋友圈 */
    void shareUrl(Activity activity, String url, String title, String description, int channel);
}
