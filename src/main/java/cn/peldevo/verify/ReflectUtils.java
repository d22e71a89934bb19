/*
 * Reflection helpers that never throw. forName loads and initializes a class, returning null on
 * any failure. invokeMethod calls a public method picked by name and argument count, logs each
 * failure through ErrorLogger and falls back to the caller's default.
 */
package cn.peldevo.verify;

import java.lang.reflect.Method;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static Object forName(String name, ClassLoader loader) {
        try {
            return loader == null ? Class.forName(name) : Class.forName(name, true, loader);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Calls the public method by name (static when target is a Class); the default value when it fails. */
    @SuppressWarnings("unchecked")
    public static <T> T invokeMethod(Object target, String name, T defaultValue, Object[] args) {
        if (target == null) {
            return defaultValue;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Object receiver = target instanceof Class ? null : target;
        // Methods with matching arity are tried in getMethods order. The first call that does not
        // throw decides the result, and a null return from it also yields the default.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    Object result = method.invoke(receiver, args);
                    return result == null ? defaultValue : (T) result;
                } catch (Throwable t) {
                    ErrorLogger.getInstance().debug(t);
                }
            }
        }
        return defaultValue;
    }
}
