/*
 * NamedTask runs execute between onStart and onFinish, optionally renaming the running thread.
 */
package cn.peldevo.verify;

import android.text.TextUtils;

public final class ThreadTasks {
	/**
	 * 普通线程
	 * 为普通线程指定名称
	 */
	public static abstract class NamedTask implements Runnable {
		public abstract void execute();

		@Override
		public void run() {
			// Anything thrown by onStart, execute or onFinish skips the rest and goes to onError,
			// whose own exceptions are dropped; the thread keeps the new name afterwards.
			try {
				String tName = getThreadName();
				if (!TextUtils.isEmpty(tName)) {
					Thread.currentThread().setName(tName);
				}

				// 执行前回调
				onStart();
				execute();
				//执行完成回调
				onFinish();
			} catch (Throwable t) {
				try {
					onError(t);
				} catch (Throwable ignore) {
				}
			}
		}

		// 不同的线程名称
		public String getThreadName() {
			return "";
		}

		public void onStart() {

		}

		// 此处的finish没有具体的实现，由子类提供
		public void onFinish() {

		}

		public void onError(Throwable t) {

		}
	}
}
