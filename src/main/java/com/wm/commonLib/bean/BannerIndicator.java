/*
 * A CircleIndicator with only the two-argument constructor, the one used when inflating from XML
 * layouts.
 */
package com.wm.commonLib.bean;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.indicator.CircleIndicator;

/**
 * 轮播图的圆点指示器.
 */
public class BannerIndicator extends CircleIndicator {

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
