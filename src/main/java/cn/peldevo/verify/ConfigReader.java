/*
 * Reads a named system property through reflection and returns whatever the reflective get call
 * gives back.
 */
package cn.peldevo.verify;

import android.content.Context;

/** Reads system properties (android.os.SystemProperties.get). */
public final class ConfigReader {

    private static final ConfigReader INSTANCE = new ConfigReader();

    /**
     * The context is ignored, and every call returns the same instance.
     */
    public static ConfigReader getInstance(Context context) {
        return INSTANCE;
    }

    public String read(String key) {
        Object properties = ReflectUtils.forName("android.os.SystemProperties", null);
        return ReflectUtils.invokeMethod(properties, "get", "", new Object[]{key});
    }
}
