/*
 * Applies edge-to-edge layout and solid status and navigation bar colors to an Activity window,
 * with an option for dark status bar icons. The three setters all funnel into applyWindowColors.
 */
package analytics;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class StatusBarUtils {

	/**
	 * 设置状态栏与导航栏颜色
	 *
	 * @param activity             当前窗口
	 * @param statusBarColor       状态栏颜色
	 * @param navigationBarColor   导航栏颜色
	 * @param useDarkFont          是否使用深色字体
	 */
	public static void setBarColors(Activity activity,
									int statusBarColor,
									int navigationBarColor,
									boolean useDarkFont) {
		// Passing false means both colors are used as ARGB values, not as resource ids.
		applyWindowColors(activity, false, statusBarColor,
				navigationBarColor, useDarkFont);
	}

	/**
	 * 设置状态栏与导航栏相同颜色
	 *
	 * @param activity       当前窗口
	 * @param color          状态栏与导航栏颜色
	 * @param useDarkStatus  是否使用深色状态栏字体
	 */
	public static void setBarColor(Activity activity, int color, boolean useDarkStatus) {
		setBarColors(activity, color, color, useDarkStatus);
	}

	/**
	 * 透明状态栏与导航栏
	 *
	 * @param activity      当前窗口
	 * @param useDarkStatus 是否使用深色字体
	 */
	public static void setTransparentBars(Activity activity, boolean useDarkStatus) {
		// Color 0 is fully transparent in ARGB.
		setBarColor(activity, 0, useDarkStatus);
	}

	/**
	 * 应用系统栏配置
	 * transparentStatusBar 为 true 时，颜色参数按颜色资源 id 解析
	 */
	public static void applyWindowColors(Activity activity,
										  boolean transparentStatusBar,
										  int statusBarColor,
										  int navigationBarColor,
										  boolean useDarkFont) {
		if (activity == null) {
			return;
		}
		try {
			if (transparentStatusBar) {
				// A value that is not a color resource id throws here, and the catch below then
				// leaves the window untouched.
				statusBarColor = activity.getResources().getColor(statusBarColor);
				navigationBarColor = activity.getResources().getColor(navigationBarColor);
			}

			Window window = activity.getWindow();
			// The translucent flags are added and then cleared again. What remains is the layout
			// flags plus FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs with
			// translucency off.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.setStatusBarColor(statusBarColor);
			window.setNavigationBarColor(navigationBarColor);

			if (useDarkFont) {
				// Replaces the earlier visibility flags with the same set plus the light status
				// bar flag, which draws dark icons; without this branch, any previous light flag
				// is dropped.
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		} catch (Throwable ignored) {
		}
	}
}
