/*
 * Closes any number of resources without throwing, and starts external processes.
 */
package cn.peldevo.verify;

import java.io.Closeable;

public final class IoUtils {

    private IoUtils() {
    }

    public static void close(Closeable... closeables) {
        closeQuietly(closeables);
    }

    /**
     * Null entries are skipped, and any Throwable from close is logged at debug level, so one
     * failure doesn't stop the rest from closing.
     */
    public static void closeQuietly(Closeable[] closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable t) {
                    ErrorLogger.getInstance().debug(t);
                }
            }
        }
    }

    public static Object openProcess(String command) throws java.io.IOException {
        // Runtime.exec splits the command on whitespace. The Process is returned as Object, so
        // callers must cast it.
        return Runtime.getRuntime().exec(command);
    }
}
