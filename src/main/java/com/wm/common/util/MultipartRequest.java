/*
 * Runs one multipart form upload on its own thread, so it must be started with start() rather than
 * run() to stay off the caller's thread. run builds the form from params and attaches the file as
 * part "file" when filePath names a regular file. It then posts to HostConfig.url(url) and always
 * ends by sending WHAT_DONE to the handler. ProgressBody reports upload progress to the same
 * handler while the file is written.
 */
package com.wm.common.util;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import config.HostConfig;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 表单字段加可选文件的 multipart POST；上传进度发 what=48（arg1 为百分比），结束发 what=49（obj 为应答文本，失败时为空串）.
 */
public class MultipartRequest extends Thread {

    public static final int WHAT_PROGRESS = 48;
    public static final int WHAT_DONE = 49;

    /**
     * One client shared by all uploads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params;
    private final Handler handler;
    private final String filePath;

    public MultipartRequest(String url, Map<String, String> params, Handler handler, String filePath) {
        this.url = url;
        this.params = params;
        this.handler = handler;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are left out; params itself must be non-null.
            if (param.getValue() != null) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        File file = filePath == null ? null : new File(filePath);
        if (file != null && file.isFile()) {
            // The type is guessed from the extension, e.g. "a.png" gives "image/png"; unknown
            // names fall back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart("file", file.getName(), new ProgressBody(file, MediaType.parse(type == null ? "application/octet-stream" : type)));
        }
        String answer = "";
        Request request = new Request.Builder().url(HostConfig.url(url)).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.body() != null) {
                // The status code is not checked, so an error page's body is delivered as the
                // answer just like a successful one.
                answer = response.body().string();
            }
        } catch (IOException e) {
            LogUtil.e("MultipartRequest", url + ": " + e);
        }
        handler.obtainMessage(WHAT_DONE, answer).sendToTarget();
    }

    /** The file's bytes, reporting the share sent. */
    private final class ProgressBody extends RequestBody {
        private final File file;
        private final MediaType type;

        ProgressBody(File file, MediaType type) {
            this.file = file;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // At least 1, so that an empty file does not divide by zero.
            long total = Math.max(1, file.length());
            long sent = 0;
            int reported = -1;
            try (Source source = Okio.source(file)) {
                okio.Buffer buffer = new okio.Buffer();
                for (long n; (n = source.read(buffer, 8192)) != -1; ) {
                    sink.write(buffer, n);
                    sent += n;
                    int percent = (int) (sent * 100 / total);
                    // A message is sent only when the whole percent changes. For example, a 10 MB
                    // file read in 8192-byte chunks sends about 101 messages, not about 1280.
                    if (percent != reported) {
                        reported = percent;
                        handler.obtainMessage(WHAT_PROGRESS, percent, 0).sendToTarget();
                    }
                }
            }
        }
    }
}
