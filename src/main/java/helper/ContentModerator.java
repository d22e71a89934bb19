/*
 * Sends text for moderation as a form POST and reports the result asynchronously. enqueue returns
 * at once, and the callback runs later on an OkHttp worker thread, not the caller's thread. A
 * network failure gives a fixed message, a non-2xx reply gives its status code, and otherwise the
 * body parsed by Gson goes to onResult.
 */
package helper;

import androidx.annotation.NonNull;

import com.evsavel.ppttemplate.bean.BaiduContentModerationBean;
import com.google.gson.Gson;

import java.io.IOException;

import config.HostConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文本内容审核（百度内容审核，经后台转发）.
 */
public final class ContentModerator {

    private static final String URL = "https://backend.example/appOther/api/baidu/textCensor";

    /**
     * One client is shared by all checks so connections are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private ContentModerator() {
    }

    public interface ModerationCallback {
        void onResult(BaiduContentModerationBean result);

        void onError(String errorMessage);
    }

    public static void check(String text, ModerationCallback callback) {
        Request request = new Request.Builder()
                .url(HostConfig.url(URL))
                .post(new FormBody.Builder().add("text", text).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The IOException detail is dropped; only a fixed, user-facing message reaches the
                // callback.
                callback.onError("内容审核失败，请检查网络后重试");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx status such as 500 is reported as its code, and the body is not
                    // read.
                    callback.onError("内容审核失败：" + response.code());
                    return;
                }
                // Gson parses an empty body to null, which is passed to onResult as is.
                callback.onResult(new Gson().fromJson(response.body().string(), BaiduContentModerationBean.class));
            }
        });
    }
}
