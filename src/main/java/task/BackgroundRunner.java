/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and adds new ones without
 * limit.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行.
 */
public final class BackgroundRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundRunner() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
