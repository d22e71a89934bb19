/*
 * Sends one tracking payload. The JSON string is gzip-compressed and posted synchronously on the
 * calling thread, and the outcome is reported through a Callback. upload calls onStart first, then
 * onSuccess or onError with the caller's id, so every callback runs on that same thread.
 */
package com.wm.netpoweranalysis;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import config.HostConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 埋点上传：事件 JSON 以 gzip 压缩后 POST 到日志接收接口. 在工作线程上调用，同步完成.
 */
public class NetpowerTrackUtil {

    /**
     * One client is shared by every instance and call, so its connection pool is reused across
     * uploads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public interface Callback {
        void onStart();

        /**
         * originData is the uncompressed string given to upload; responseData is the raw reply
         * body.
         */
        void onSuccess(int id, String originData, String responseData);

        void onError(int id, String message);
    }

    public void upload(String url, int id, String data, Callback callback) {
        callback.onStart();
        Request request = new Request.Builder()
                .url(HostConfig.url(url))
                .header("Content-Encoding", "gzip")
                .post(RequestBody.create(gzip(data), JSON))
                .build();
        // Success needs both a 2xx status and a JSON body whose code is 200. A 2xx reply with code
        // 500 goes to onError as "HTTP 200 " plus the body.
        try (Response response = CLIENT.newCall(request).execute()) {
            // A missing body becomes "", which makes new JSONObject throw, so that case lands in
            // the catch and reports an error.
            String body = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful() && new JSONObject(body).optInt("code") == 200) {
                callback.onSuccess(id, data, body);
            } else {
                callback.onError(id, "HTTP " + response.code() + " " + body);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so onError never
            // receives null.
            callback.onError(id, String.valueOf(e.getMessage()));
        }
    }

    /**
     * The compressed bytes are only read after try-with-resources has closed the GZIP stream,
     * because closing writes the gzip trailer; reading earlier would give incomplete data.
     */
    private static byte[] gzip(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // upload builds its request before its own try block, so this unchecked exception
            // reaches upload's caller after onStart, not onError.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
