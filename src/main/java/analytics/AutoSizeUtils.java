/*
 * Scales a view tree's sizes, paddings, margins and text sizes by the ratio of screen width to
 * baseWidth. init must run first to set the shared static ratios; until it does, adaptActivity and
 * adaptViewWithFilter return without changes. Each scaled view is marked with the isAuto tag, so
 * later passes skip it but still descend into its children.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.commonLib.R;

/**
 * 描述：屏幕适配工具类（按屏幕宽度缩放）
 */

public abstract class AutoSizeUtils {

    /**
     * Set by init and zero until then, which the adapt methods take to mean scaling has not been
     * set up.
     */
    private static int screenWidth, screenHeight;
    /**
     * init sets scaleHeight and fontScale equal to scaleWidth, so every dimension follows the
     * width ratio only.
     */
    private static float scaleWidth, scaleHeight;
    private static double fontScale;


    /**
     * Values below 2 pass through unchanged, which covers 0, 1 and the negative constants
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2); other values are truncated, so 15 at scale 2.5
     * gives 37.
     */
    public static int scaleValue(int value) {
        if (value < 2)
            return value;
        return (int) (value * scaleWidth);
    }


    public static void adaptActivity(Activity activity) {
        if (activity == null)
            return;
        if (screenWidth < 1 || screenHeight < 1)
            return;

        View view = activity.getWindow().getDecorView();
        adaptView(view);
    }


    public static void adaptView(View view) {
        adaptViewWithFilter(view, null);
    }


    public static void adaptViewWithFilter(View view, ViewFilter filter) {
        if (view == null)
            return;
        if (screenWidth < 1 || screenHeight < 1)
            return;

        // A ratio of exactly 1 would change nothing, so the walk stops here.
        if (scaleWidth == 1 && scaleHeight == 1)
            return;

        // A rejected view skips its whole subtree, its children included.
        if (filter != null) {
            boolean accept = filter.accept(view, view.getId());
            if (!accept)
                return;
        }

        // The tag keeps a second pass from scaling an already scaled view again, while children
        // are still visited so views added later are adapted.
        if (view.getTag(R.id.isAuto) == null) {
            adaptTextSize(view);
            adaptSize(view);
            adaptPadding(view);
            adaptMargins(view);
            view.setTag(R.id.isAuto, true);
        }

        if (view instanceof ViewGroup)
            adaptChildren((ViewGroup) view, filter);
    }


    private static void adaptChildren(ViewGroup parent, ViewFilter filter) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            if (child == null)
                continue;

            adaptViewWithFilter(child, filter);
        }
    }


    public static void adaptMargins(View view) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (lp == null)
            return;

        lp.leftMargin = scaleValue(lp.leftMargin);
        lp.topMargin = scaleValue(lp.topMargin);
        lp.rightMargin = scaleValue(lp.rightMargin);
        lp.bottomMargin = scaleValue(lp.bottomMargin);
    }


    public static void adaptPadding(View view) {
        int padLeft = view.getPaddingLeft();
        int padTop = view.getPaddingTop();
        int padRight = view.getPaddingRight();
        int padBottom = view.getPaddingBottom();

        padLeft = scaleValue(padLeft);
        padTop = scaleValue(padTop);
        padRight = scaleValue(padRight);
        padBottom = scaleValue(padBottom);

        view.setPadding(padLeft, padTop, padRight, padBottom);

        // 处理LinearLayout的分割线内边距
        if (view instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) view;
            int decorPadding = ll.getDividerPadding();
            ll.setDividerPadding(scaleValue(decorPadding));
        }
    }


    public static void adaptSize(View view) {
        ViewGroup.LayoutParams wlp = view.getLayoutParams();
        if (wlp == null)
            return;

        // Only explicit pixel sizes are scaled, since the layout constants are not positive.
        if (wlp.width > 0)
            wlp.width = scaleValue(wlp.width);

        if (wlp.height > 0)
            wlp.height = scaleValue(wlp.height);

        // 同时缩放指定的最小宽高
        int minWidth = view.getMinimumWidth();
        int minHeight = view.getMinimumHeight();

        if (minWidth != 0)
            view.setMinimumWidth(scaleValue(minWidth));
        if (minHeight != 0)
            view.setMinimumHeight(scaleValue(minHeight));
    }


    public static void adaptTextSize(View view) {
        if ((view instanceof TextView)) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels, so the new size is set in PX to avoid a second unit
            // conversion: 30px at scale 1.5 becomes 45px.
            double oldSize = tv.getTextSize();
            double newSize = fontScale * oldSize;
            tv.setIncludeFontPadding(false);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) newSize);
        }
    }


    /**
     * For example, a screen width of 1080 with baseWidth 360 gives a ratio of 3.0; baseHeight is
     * only checked for being positive.
     */
    public static void init(Context context, boolean isLandscape, int baseWidth, int baseHeight) {
        if (context == null || baseWidth < 1 || baseHeight < 1)
            return;

        // 保存屏幕宽高
        screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        screenHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();

        // 获取屏幕宽度与设计宽度的比例
        scaleWidth = screenWidth * 1.0f / baseWidth;
        scaleHeight = scaleWidth;
        fontScale = scaleWidth;
    }


    public interface ViewFilter {

        /**
         * 判断指定的 View 是否需要进行适配
         */
        boolean accept(View v, int viewId);
    }
}
