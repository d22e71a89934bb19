/*
 * Converts objects to and from JSON with one shared Gson instance, including string-keyed
 * HashMaps.
 */
package cn.peldevo.verify;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> String mapToJson(HashMap<String, T> map) {
        return GSON.toJson(map);
    }

    public static <T> HashMap<String, T> jsonToMap(String json) {
        // The anonymous TypeToken subclass keeps the generic HashMap type, which a Class argument
        // can't carry.
        return GSON.fromJson(json, new TypeToken<HashMap<String, T>>() { }.getType());
    }
}
