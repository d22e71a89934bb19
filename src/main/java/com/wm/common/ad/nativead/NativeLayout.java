/*
 * A FrameLayout that native ads render into, carrying an extra layout id set by the caller. All
 * four constructors forward to FrameLayout, so the layout can be created in code or inflated from
 * XML with attributes and styles.
 */
package com.wm.common.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 信息流广告布局
 */
public class NativeLayout extends FrameLayout {

    /**
     * 信息流广告渲染所用的布局,0为联盟的默认样式
     */
    private int layoutId;

    /**
     * layoutId stays 0 until set, which selects the default style.
     */
    public NativeLayout(Context context) {
        super(context);
    }

    public NativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
