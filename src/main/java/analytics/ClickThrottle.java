/*
 * Debounces repeated taps: a call within 500 ms of the last accepted call returns true without
 * moving that timestamp.
 */
package analytics;

/**
 * 防抖时间间隔 500毫秒.
 */
public abstract class ClickThrottle {

	private static long lastClickTime;

	public static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		boolean interval = Math.abs(currentTime - lastClickTime) < 500;
		if (interval) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

}
