/*
 * Sends form POSTs and GETs with a shared OkHttpClient, resolving each path through
 * HostConfig.url. Both build a request and hand it to send. send applies the headers, calls
 * onStart on the calling thread, enqueues the call and posts the outcome to the main thread
 * through MAIN. Only HTTP 200 counts as success; any other code, or a network failure, reaches
 * onError.
 */
package com.wm.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.wm.common.CommonConfig;

import java.io.IOException;
import java.util.Map;

import config.HostConfig;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单 POST / GET，回调在主线程.
 */
public final class NetUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NetUtil() {
    }

    public interface Callback {
        void onStart();

        void onSuccess(String data);

        void onError(String errMsg);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) CommonConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when there is no manager or no active network.
        return info != null && info.isConnected();
    }

    public static void post(String url, Map<String, String> headers, Map<String, ?> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Null values are skipped and the others become text, e.g. Integer 5 becomes
                    // "5".
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send(new Request.Builder().url(HostConfig.url(url)).post(body.build()), headers, callback);
    }

    public static void get(String url, Map<String, String> headers, Callback callback) {
        get(url, headers, null, callback);
    }

    public static void get(String url, Map<String, String> headers, Map<String, ?> params, Callback callback) {
        HttpUrl.Builder httpUrl = HttpUrl.get(HostConfig.url(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Unlike post, null values are not skipped: String.valueOf sends them as the text
                // "null".
                httpUrl.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(new Request.Builder().url(httpUrl.build()), headers, callback);
    }

    private static void send(Request.Builder request, Map<String, String> headers, Callback callback) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value under the same name.
                request.header(entry.getKey(), entry.getValue());
            }
        }
        if (callback != null) {
            // Runs synchronously before the call is queued, on the caller's thread rather than via
            // MAIN.
            callback.onStart();
        }
        CLIENT.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // e.getMessage() can be null.
                    MAIN.post(() -> callback.onError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body and code are read on OkHttp's thread and the response is closed before
                // posting. The body can be read only once, and the main-thread lambda needs only
                // the captured values.
                String body = response.body() == null ? "" : response.body().string();
                int code = response.code();
                response.close();
                if (callback != null) {
                    MAIN.post(() -> {
                        // Codes such as 201 or 204 also reach onError, as "HTTP 201" or "HTTP
                        // 204".
                        if (code == 200) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError("HTTP " + code);
                        }
                    });
                }
            }
        });
    }
}
