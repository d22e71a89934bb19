/*
 * Adapts NetUtil's callbacks to a simpler one: start and success pass through unchanged, and the
 * error message is dropped.
 */
package com.wm.common.util;

import java.util.Map;

/**
 * 网络请求（失败回调不带原因），经 {@link NetUtil} 发出.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    public interface Callback {
        void onStart();

        void onSuccess(String data);

        void onError();
    }

    public static void post(String url, Map<String, String> headers, Map<String, ?> params, Callback callback) {
        NetUtil.post(url, headers, params, wrap(callback));
    }

    /**
     * Sends no query parameters; this goes through NetUtil's three-argument get.
     */
    public static void get(String url, Map<String, String> headers, Callback callback) {
        NetUtil.get(url, headers, wrap(callback));
    }

    /**
     * callback must be non-null, since the wrapper calls it directly and NetUtil's own null checks
     * see only the wrapper.
     */
    private static NetUtil.Callback wrap(Callback callback) {
        return new NetUtil.Callback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError();
            }
        };
    }
}
