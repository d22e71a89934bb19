package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图绑定用：在根视图的子孙中按 id 找视图（不含根视图本身）.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
