/*
 * Static helpers that build the common request parameters as JSON, AES-encrypt such JSON with a
 * key cut from the configured apiKey, and read a file as text. The output of getRequestParams can
 * be passed straight to encrypt.
 */
package analytics;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.wm.common.CommonConfig;
import com.wm.common.user.auth.util.AESUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求后台的公共参数与其加密，读取文本文件.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** 请求后台的公共参数：包名、版本与时间. */
    public static JSONObject getRequestParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("packageName", AppUtils.getAppPackageName());
            params.put("versionName", AppUtils.getAppVersionName());
            // The timestamp is taken at call time, so each call gives a different payload.
            params.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return params;
    }

    /** 以 apiKey 的前 16 位 AES 加密. */
    public static String encrypt(JSONObject params) {
        // substring(0, 16) throws if the apiKey is shorter than 16 characters. A longer key is
        // cut, so only its first 16 characters matter.
        return AESUtil.encrypt(params.toString(), CommonConfig.getInstance().getApiKey().substring(0, 16));
    }

    public static String readText(String path) {
        return FileIOUtils.readFile2String(path);
    }
}
