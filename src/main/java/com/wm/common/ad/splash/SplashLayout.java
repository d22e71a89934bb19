/*
 * A plain FrameLayout subtype used as the splash ad container. It adds no behaviour, and its four
 * constructors forward to FrameLayout so it works both when created in code and when inflated from
 * XML.
 */
package com.wm.common.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 开屏广告布局
 */
public class SplashLayout extends FrameLayout {

    public SplashLayout(Context context) {
        super(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
