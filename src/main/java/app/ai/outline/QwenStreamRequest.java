/*
 * Sends one streaming text-generation request and relays its events to another callback. The
 * request is made when onSuccess receives an API key: it posts the stored JSON body with that key
 * as a bearer token and opens a server-sent event stream through OutlineGenerator.client. Each
 * event's data is parsed as JSON and handed to the wrapped callback's onSuccess as text. Parse and
 * connection failures go to its onError, and open and close are passed straight through.
 */
package app.ai.outline;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;

import config.HostConfig;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以 SSE 方式向 DashScope 发送文本生成请求，并把事件转发给回调
 */
class QwenStreamRequest extends OutlineGenerator.OutlineCallback {

    final String jsonBody;
    /**
     * Receives every event this request produces; only onClosed checks it for null before use.
     */
    final OutlineGenerator.OutlineCallback callback;

    QwenStreamRequest(String jsonBody, OutlineGenerator.OutlineCallback callback) {
        this.jsonBody = jsonBody;
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        // The toast appears only for errors raised on this object, such as the empty-body check;
        // stream errors call the wrapped callback directly and show none.
        ToastUtils.showShort(error);
        callback.onError(error);
    }

    @Override
    public void onSuccess(String key) {
        // An empty body reports an error and returns before any request is built.
        if (jsonBody.isEmpty()) {
            onError("参数为空");
            return;
        }

        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonBody, mediaType);
        String url = HostConfig.url("https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation");
        // X-DashScope-SSE asks the service to answer as a server-sent event stream, which the
        // EventSource below reads.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", "Bearer " + key)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-DashScope-SSE", "enable")
                .build();
        EventSourceListener listener = new EventSourceListener() {

            @Override
            public void onClosed(EventSource eventSource) {
                if (callback != null) {
                    callback.onClosed(eventSource);
                }
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                JSONObject json;
                try {
                    json = new JSONObject(data);
                    LogUtils.d(json.toString());
                    // The wrapped callback gets the data re-serialised from the parsed object, not
                    // the raw event text.
                    callback.onSuccess(json.toString());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                try {
                    // The throwable and response are ignored, so every connection failure produces
                    // the same message.
                    callback.onError("Error " + "未知错误");
                } catch (Exception e) {
                    callback.onError("Error " + e.getMessage());
                }
            }

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                callback.onOpen(eventSource, response);
            }
        };
        // 创建 EventSource.Factory 对象
        EventSource.Factory factory = EventSources.createFactory(OutlineGenerator.client);
        // 使用指定的请求创建 EventSource 对象 factory.newEventSource(请求对象, 监听器)
        factory.newEventSource(request, listener);
    }
}
