/*
 * Fetches this app's remote configuration and applies it. load sends the package name, flavor,
 * version code and an app flag to the config endpoint. An answer that JsonUtil accepts replaces
 * the stored copy under remoteConfig; any other answer is only logged. Both the success path and
 * the error path end in finish, which parses whatever is stored at that moment and then notifies
 * the optional callback.
 */
package com.wm.common.util;

import com.wm.common.CommonConfig;
import com.wm.common.user.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程配置：向配置服务请求本应用的配置，应答正常时存为 SP {@code remoteConfig}，再解析存着的配置
 * （请求失败或应答异常时沿用上次存下的，没有则全用默认值）.
 */
public final class RemoteConfigUtil {

    private static final String CONFIG_URL = Api.BASE_URL + "appOther/api/appConfig/getConfig";
    private static final String REMOTE_CONFIG = "remoteConfig";

    public interface Callback {
        void onFinish();
    }

    private RemoteConfigUtil() {
    }

    public static void load(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", AppInfoUtil.getPackageName());
        params.put("flavor", CommonConfig.getInstance().getFlavor());
        params.put("versionCode", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("appFlag", CommonConfig.getInstance().getRemoteConfigAppFlag());
        NetUtil.post(CONFIG_URL, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // A rejected answer leaves the previously stored config untouched, so one bad
                // response does not wipe a working configuration.
                if (JsonUtil.remoteConfigResponseOk(data)) {
                    SPUtil.putString(REMOTE_CONFIG, data);
                } else {
                    LogUtil.e("RemoteConfigUtil", "config answer not ok: " + data);
                }
                finish(callback);
            }

            @Override
            public void onError(String errMsg) {
                LogUtil.e("RemoteConfigUtil", "config request failed: " + errMsg);
                finish(callback);
            }
        });
    }

    private static void finish(Callback callback) {
        // Passes null as the default when nothing has ever been stored, unlike the "" default of
        // the one-argument getString. The parse runs after the store, so it reads the newest
        // accepted answer.
        JsonUtil.parseConfig(SPUtil.getString(REMOTE_CONFIG, null));
        if (callback != null) {
            callback.onFinish();
        }
    }
}
