/*
 * Provides the banner container: a FrameLayout that converts a 16 dp square size into pixels and
 * tests whether a point falls in one of its four corners. It also holds the AdBean that Banner
 * sets before each show attempt.
 */
package com.wm.common.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wm.common.bean.AdBean;

/**
 * 横幅广告布局
 */
public class BannerLayout extends FrameLayout {

    /*** 关闭区域边长,单位dp */
    private static final float CLOSE_AREA_DP_SIZE = 16;
    /**
     * The corner square's side length in pixels, computed once in init.
     */
    private float closeAreaSize;

    public BannerLayout(Context context) {
        super(context);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Every constructor calls init after super, which is when resources become available. For
        // example, 16 dp at density 3 gives 48 px.
        closeAreaSize = CLOSE_AREA_DP_SIZE * getResources().getDisplayMetrics().density;
    }

    private boolean isClickLB(float x, float y) {
        // The bounds are strict on every side, so a point exactly on an edge or at 0 does not
        // count. The other three corner checks follow the same pattern, measured from getWidth and
        // getHeight.
        return x > 0 && x < closeAreaSize && y > getHeight() - closeAreaSize && y < getHeight();
    }

    private boolean isClickLT(float x, float y) {
        return x > 0 && x < closeAreaSize && y > 0 && y < closeAreaSize;
    }

    private boolean isClickRB(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > getHeight() - closeAreaSize && y < getHeight();
    }

    private boolean isClickRT(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > 0 && y < closeAreaSize;
    }

    /**
     * 当前AdBean
     */
    private AdBean adBean;

    /**
     * Banner overwrites this before each attempt, including the second-slot fallback, so it always
     * holds the config for the latest request.
     */
    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }



}
