/*
 * ImageView that clips its drawing to a rounded rectangle with an 8dp corner radius.
 */
package com.wm.commonLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片.
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path clip = new Path();

    /**
     * Converts dp to px; at density 3 the radius is 24 px.
     */
    private final float radius = 8 * getResources().getDisplayMetrics().density;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused, reset and rebuilt from the current size on each draw, and clipped
        // before super.onDraw so the image itself gets rounded corners.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
