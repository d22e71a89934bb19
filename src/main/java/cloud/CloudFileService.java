/*
 * Uploads a local PPT file and reports the server's file id through a callback. upload builds the
 * request from the bean's name and path and sends it asynchronously with one shared OkHttpClient.
 * The response JSON's fileId goes to onSuccess. Any transport, status, parse or empty-id failure
 * goes to onFailure as a message.
 */
package cloud;

import androidx.annotation.NonNull;

import com.wm.commonLib.bean.PPTInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import config.HostConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 云端文件：上传 PPT，得到在线编辑用的文件 id.
 */
public final class CloudFileService {

    private static final String UPLOAD_URL = "https://files.example/upload";

    private static final CloudFileService INSTANCE = new CloudFileService();

    private final OkHttpClient client = new OkHttpClient();

    private CloudFileService() {
    }

    public static CloudFileService getInstance() {
        return INSTANCE;
    }

    /** 上传结果：onSuccess 收到文件 id 后交给 onComplete；失败时 onFailure 收到原因. */
    public static class CloudResultCallback<T> {
        public void onSuccess(T data) {
            onComplete(data);
        }

        public void onComplete(T data) {
        }

        public void onFailure(T error) {
        }
    }

    public void upload(PPTInfoBean bean, CloudResultCallback<String> callback) {
        // The file name travels as the name query parameter, and HttpUrl encodes any spaces or
        // non-ASCII characters in it.
        HttpUrl url = HttpUrl.get(HostConfig.url(UPLOAD_URL)).newBuilder().addQueryParameter("name", bean.getFileName()).build();
        RequestBody body = RequestBody.create(new File(bean.getFilePath()), MediaType.get("application/octet-stream"));
        // enqueue returns at once and runs these callbacks on an OkHttp worker thread, so any UI
        // work in them needs a switch to the main thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure("上传失败：" + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // optString gives an empty string when fileId is absent, so a 200 reply
                    // without it still fails. A 500 reply, for example, reports the failure
                    // message with 500.
                    String fileId = response.isSuccessful() && response.body() != null
                            ? new JSONObject(response.body().string()).optString("fileId") : "";
                    if (fileId.isEmpty()) {
                        callback.onFailure("上传失败：" + response.code());
                    } else {
                        callback.onSuccess(fileId);
                    }
                } catch (JSONException e) {
                    callback.onFailure("上传失败：" + e.getMessage());
                }
            }
        });
    }
}
