/*
 * Singleton wrapper over the private "fly_verify" preferences file, reopened on each call through
 * AppContext. Writes use apply, so they finish asynchronously and the last write wins.
 */
package cn.peldevo.verify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/** The SDK's own preferences. */
public final class SpStore {

    public static final String KEY_READY = "ready";
    private static final String KEY_LIST = "list";
    private static final SpStore INSTANCE = new SpStore();

    public static SpStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("fly_verify", Context.MODE_PRIVATE);
    }

    public void setList(ArrayList<String> list) {
        // A null list stores null, which the editor treats as removing the key.
        sp().edit().putString(KEY_LIST, list == null ? null : JsonParser.toJson(list)).apply();
    }

    public void setValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
