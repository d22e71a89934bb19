package adapters;

import android.view.View;
import android.widget.ImageView;

/**
 * 布局绑定用到的视图设置.
 */
public class BindingAdapters {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setImageRes(ImageView view, Integer resId) {
        if (resId != null) {
            view.setImageResource(resId);
        }
    }
}
