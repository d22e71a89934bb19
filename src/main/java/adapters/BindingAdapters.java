/*
 * Static setters that layouts call to set visibility, images, selection state and shaped
 * backgrounds on views. Each one acts at once on the view passed in and keeps no state of its own.
 */
package adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 布局绑定用到的视图设置.
 */
public class BindingAdapters {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null resId leaves the current image in place.
     */
    public static void setImageRes(ImageView view, Integer resId) {
        if (resId != null) {
            view.setImageResource(resId);
        }
    }

    public static void setSelectedText(TextView view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden icon still takes its space in the layout,
     * unlike setVisible.
     */
    public static void setSelectedIcon(ImageView view, boolean selected) {
        view.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 形状背景：参数按 29 个一组（形状、填充色、描边色、8 个圆角值……），这里用第一组的形状、填充色与最大圆角（dp）.
     */
    public static void setShapeBackground(View view, Object... shape) {
        // Needs at least 11 items: index 0 an Integer shape, index 1 an Integer or null fill, and
        // indexes 3 to 10 non-null Floats. Index 2 is not read. A shorter array, a wrong type or a
        // null corner throws an exception.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape((Integer) shape[0]);
        if (shape[1] != null) {
            drawable.setColor((Integer) shape[1]);
        }
        float radius = 0f;
        // Example: corners 4, 8 and six zeros give a radius of 8, and at density 2.0 the drawable
        // gets 16 px on every corner.
        for (int i = 3; i < 11; i++) {
            radius = Math.max(radius, (Float) shape[i]);
        }
        drawable.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }

    /** 圆角矩形背景：圆角、描边色、描边宽（像素）与填充色. */
    public static void setShapeBackground(View view, int radius, int strokeColor, int strokeWidth, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius here is applied as pixels, with no density scaling.
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        view.setBackground(drawable);
    }
}
