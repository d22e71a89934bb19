// Stand-in for NewbieGuide's com.app.hubert.guide.model.RelativeGuide (the library is not served by any registry).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

/** A layout placed beside a highlight: on its {@link Gravity} side (LEFT, TOP, RIGHT or BOTTOM), {@code padding} away. */
public class RelativeGuide {

    final int layout;
    final int gravity;
    final int padding;
    HighLight highLight;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout with frame layout params that place it beside the highlight in {@code viewGroup}. */
    public final View getGuideLayout(ViewGroup viewGroup, Controller controller) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        RectF rect = highLight.getRectF(viewGroup);
        ViewGroup.LayoutParams inflated = view.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(inflated.width, inflated.height);
        switch (gravity) {
            case Gravity.LEFT -> {
                params.gravity = Gravity.END;
                params.rightMargin = (int) (viewGroup.getWidth() - rect.left + padding);
                params.topMargin = (int) rect.top;
            }
            case Gravity.TOP -> {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = (int) (viewGroup.getHeight() - rect.top + padding);
                params.leftMargin = (int) rect.left;
            }
            case Gravity.RIGHT -> {
                params.leftMargin = (int) (rect.right + padding);
                params.topMargin = (int) rect.top;
            }
            default -> {
                params.topMargin = (int) (rect.bottom + padding);
                params.leftMargin = (int) rect.left;
            }
        }
        view.setLayoutParams(params);
        return view;
    }
}
