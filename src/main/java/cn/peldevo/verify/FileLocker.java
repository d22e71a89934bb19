/*
 * Holds an exclusive lock on a file through its FileChannel. open must come first; the lock
 * methods return false until it succeeds. On a busy lock, the lock methods poll for a while, and
 * on final failure they close everything, so open has to be called again. The public methods are
 * synchronized on the instance.
 */
package cn.peldevo.verify;

import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class FileLocker {
	private FileOutputStream l_out;
	private FileChannel l_channel;
	private FileLock l_lock;

	// 释放文件锁
	public synchronized void unlock() {
		if (l_lock == null) {
			return;
		}
		
		try {
			l_lock.release();
		} catch (Throwable ignore) {
		} finally {
			l_lock = null;
		}
	}

	public synchronized void close() {
		if (l_out == null) {
			return;
		}

		unlock();
		IoUtils.close(l_channel, l_out);
		l_channel = null;
		l_out = null;
	}

	private boolean doLock(boolean force) throws IOException {
		if (force) {
			// force uses the blocking lock; otherwise tryLock returns null when another holder has
			// the lock, which gives false at once with no retry.
			l_lock = l_channel.lock();
		} else {
			l_lock = l_channel.tryLock();
		}
		return l_lock != null;
	}

	public synchronized void open(String file) {
		try {
			// Opening with FileOutputStream creates or truncates the file.
			l_out = new FileOutputStream(file);
			l_channel = l_out.getChannel();
		} catch (Throwable t) {
			IoUtils.close(l_channel, l_out);
		}
	}

	public synchronized boolean lock(boolean force) {
		// A forced lock gets a 1000 ms retry budget and a non-forced one 500 ms, both polling
		// every 16 ms.
		return lockWithTimeout(force, force ? 1000 : 500, 16);
	}

	public synchronized boolean lockWithTimeout(boolean force, long locktimeout, long lockperiod) {
		if (l_out == null) {
			return false;
		}

		try {
			return doLock(force);
		} catch (Throwable t) {
			// Only OverlappingFileLockException (already locked in this process) and IOException
			// are retried; any other error, or a zero timeout, is logged and ends in failure.
			if (locktimeout > 0 && (t instanceof OverlappingFileLockException
					|| t instanceof IOException)) {
				long locktime = SystemClock.elapsedRealtime();
				long timeout = locktimeout;
				while (timeout > 0) {
					try {
						Thread.sleep(lockperiod);
					} catch (Throwable ignore) {
					}
					boolean locked;
					try {
						timeout = locktimeout - (SystemClock.elapsedRealtime() - locktime);
						locked = doLock(force);
					} catch (Throwable e) {
						if (e instanceof OverlappingFileLockException
								|| e instanceof IOException) {
							if (timeout <= 0) {
								ErrorLogger.getInstance().log("OverlappingFileLockException or IOExcept timeout");
							}
						} else {
							ErrorLogger.getInstance().log(e);
							timeout = -1;
						}
						continue;
					}
					// 未超时则直接返回本次加锁结果，超时则按失败处理
					if (timeout > 0) {
						// With time left, this attempt's result is returned even when tryLock gave
						// false.
						return locked;
					}
					break;
				}
			} else {
				ErrorLogger.getInstance().log(t);
			}

			// Reached on failure or timeout; it releases any lock just taken and closes the
			// channel and stream.
			if (l_lock != null) {
				try {
					l_lock.release();
				} catch (Throwable ignore) {
				}
				l_lock = null;
			}
			IoUtils.close(l_channel, l_out);
			l_channel = null;
			l_out = null;
			return false;
		}
	}
}
