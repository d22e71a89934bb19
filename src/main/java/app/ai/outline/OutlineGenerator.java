/*
 * Builds request bodies for a text-generation service and sends them. Outline requests turn a
 * topic or a body of text into a four-level Markdown slide outline; slide-body requests write
 * short text under given titles. Every request first fetches an API key from a backend through
 * fetchApiKey, which blocks its thread, and then uses that key as a bearer token. Outline payloads
 * are streamed: they go to a background runner that hands the payload and callback to a
 * QwenStreamRequest. Slide-body payloads are sent non-streaming through sendChatRequest, which
 * parses output.text. buildMessages or buildExpandMessages picks the prompt, selectModel picks the
 * model, and buildPayload adds fixed parameters. All calls share one OkHttpClient, and each
 * request logs a chat_request analytics event.
 */
package app.ai.outline;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wm.commonLib.constants.CommonEnum.GenerateOutlineMode;
import com.wm.commonLib.helper.InternalFetchConfigHelper;

import analytics.CryptoUtils;
import analytics.EventTracker;

import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSourceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.HostConfig;
import task.BackgroundRunner;

/**
 * AI 大纲/正文生成器
 * <ul>
 *   <li>{@link #generateOutline(String, Boolean, GenerateOutlineMode, OutlineCallback)}
 *       —— 根据主题/正文生成 Markdown 大纲。
 *   <li>{@link #generateSlideBody(String, String, String, String, OutlineCallback)}
 *       —— 根据给出的标题内容生成幻灯片正文。
 * </ul>
 */
public abstract class OutlineGenerator {

    /**
     * 结果回调
     */
    public abstract static class OutlineCallback extends EventSourceListener  {
        /**
         * Because the class extends EventSourceListener, one callback object can also serve as a
         * server-sent-events listener for streamed replies, besides these two plain result
         * methods.
         */
        public abstract void onSuccess(String content); // 成功回调，携带结果内容
        public abstract void onError(String error);    // 失败回调，携带错误信息
    }

    // 共享 HttpClient：连接、调用与读取超时均为 600s
    static final OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .callTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .build();

    /**
     * 生成大纲，交由 {@link #generateOutlineAndReport} 构建请求、拉取通义 key 并发送。
     *
     * @param mixInput        主题或正文内容
     * @param mixHasLength    {@code true} 表示输入为正文，{@code false} 表示输入为主题
     * @param generateVersion 生成模式（normal/consistent/expand_outline/expand_body）
     * @param callback        大纲文本回调
     */
    public static void generateOutline(String mixInput, Boolean mixHasLength,
                                        GenerateOutlineMode generateVersion, OutlineCallback callback){
        // Delegates unchanged, so building the payload, the background key fetch and the analytics
        // event all happen in generateOutlineAndReport.
        generateOutlineAndReport(mixInput,mixHasLength,generateVersion,callback);
    }

    /**
     * 生成幻灯片正文。
     * <p>
     * 以「大纲要求 + 正文」为首条用户消息、{@code responseContent} 为 assistant 消息，
     * 再请求大模型按给出的标题内容续写正文（非流式）。
     *
     * @param topic           续写时使用的主题
     * @param systemContent   首条消息中的正文内容
     * @param responseContent assistant 消息内容
     * @param titleContent    需要续写的标题内容
     * @param callback        正文回调
     */
    public static void generateSlideBody(String topic, String systemContent, String responseContent, String titleContent,
                                         OutlineCallback callback){
        // This is the analytics label, not the model actually sent; the model comes from
        // selectModel and is read back out of the payload below.
        String modelName = "qwen-max";
        try {

            // Any JSONException from the three-message build lands in the catch below, which
            // reports an empty error string.
            JSONObject jsonMessages = buildExpandMessages(topic,
                    systemContent,
                    responseContent,
                    titleContent );

            // selectModel(TRUE, expand_body) always picks the second named model. Streaming is
            // off, so the reply arrives as one complete text.
            String jsonInput = buildPayload(jsonMessages,
                    selectModel(Boolean.TRUE,
                            GenerateOutlineMode.expand_body),
                    /*streamEnabled=*/false);
            // The key fetch inside runs with a blocking execute on the current thread, so this
            // method does not return until the key request finishes (up to 600s). Only the chat
            // call after it is asynchronous.
            sendChatRequest(jsonInput,callback);

            // The model label is found by substring search over the payload. With the model chosen
            // above, the first branch applies. If buildPayload failed and returned "", neither
            // name is found and the label becomes empty.
            if (jsonInput.contains("qwen-plus-2024-09-19")) {
                modelName = "qwen-plus-2024-09-19";
            } else if (!jsonInput.contains("qwen-max")) {
                modelName = "";
            }
            // The event is logged as soon as the chat call is queued, before any reply arrives, so
            // it counts attempts rather than successes.
            EventTracker.track("chat_request", "modelName", modelName,
                    "GenerateOutlineMode", GenerateOutlineMode.expand_body.name());

        } catch (Exception e) {
            callback.onError("");
        }
    }

    // ===================== 私有辅助方法（封装消息体构建） =====================

   /**
     * 根据主题/正文内容构思大纲（JSON 请求体）
     */
    private static String buildChatRequest(String topic,Boolean hasLength, GenerateOutlineMode generateVersion){
        // A null hasLength is unboxed inside buildMessages and selectModel and throws
        // NullPointerException. Only JSONException is caught here, so that error reaches the
        // caller.
        try {
            JSONObject input = buildMessages(topic,hasLength,generateVersion);
            return buildPayload(input,
                    selectModel(hasLength,generateVersion),
                    /*streamEnabled=*/true);
        } catch (JSONException e) {
            // An empty string means the build failed. sendChatRequest checks for it once the key
            // is known and reports "参数为空".
            return "";
        }
    }

    /**
     * 调用服务端获取密钥并保存到本地
     */
    public static void fetchApiKey(OutlineCallback outlineCallback){
        // The key request body is the encrypted request parameters from CryptoUtils.
        String jsonInput = CryptoUtils.encrypt(CryptoUtils.getRequestParams());
        RequestBody body = RequestBody.create(jsonInput, MediaType.get("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .url(HostConfig.url("https://backend.example/appOther/api/qian-wen/getApiKey"))
                .post(body)
                .addHeader("Content-Type", "application/json")
                .build();
        // execute() is synchronous and uses the shared 600s timeouts. Try-with-resources closes
        // the response on every path, including the early error callbacks.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-boolean "succ" counts as false. A missing "data" gives "",
                    // which also counts as failure below.
                    boolean succ = JsonUtils.getBoolean(jsonObject, "succ", false);
                    if (succ) {
                        String content = JsonUtils.getString(jsonObject, "data", "");
                        if (!content.isEmpty()) {
                            // 保存 key 到本地 KV
                            SPUtils.getInstance().put("ALI_TONG_YI_KEY",content,true);
                            outlineCallback.onSuccess(content);
                        } else {
                            outlineCallback.onError("请求key失败，请稍后再试");
                        }
                    } else {
                        outlineCallback.onError("请求key失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    outlineCallback.onError("请求key失败，请稍后再试");
                }
            } else {
                outlineCallback.onError("请求key失败，请稍后再试");
            }

        } catch (IOException e) {
            // Network failures pass the exception message through, unlike the other failure paths,
            // which all use the same fixed Chinese message.
            outlineCallback.onError(e.getMessage());
        }

    }


    /**
     * 根据主题/正文内容生成消息
     */
    private static JSONObject buildMessages(String topic, Boolean hasLength,
                                            GenerateOutlineMode generateVersion)
            throws JSONException {
        // The result is {"messages":[{"role":"user","content":...}]}, a single user message, in
        // the input shape buildPayload expects.
        JSONObject messages = new JSONObject();
        JSONArray content = new JSONArray();
        JSONObject msgBody = new JSONObject();

        msgBody.put("role","user");
        // With body text, the prompt depends on the mode. normal embeds a random skeleton,
        // consistent asks for verbatim source excerpts under each sub-title, and expand_outline
        // asks for a fixed four-level layout. No case here matches expand_body, so for that mode
        // the message carries a role but no content.
        if(hasLength){
            switch (generateVersion){
                case normal:
                    msgBody.put("content", "你是个做PPT文案的高手，创作能力出众，PPT大纲文案输出必须按以下要求: " +
                            "1.根据输入的内容生成主题标题。" +
                            "2.生成的主题标题不能含有标点符号和非法字符。" +
                            "3.子标题内容字数大于40字少于100字。" +
                            "4.请你根据输入生成详细内容，不许省略。" +
                            "5.严格按照以下格式输出，不许更改: " +buildOutlineSkeleton() +
                            "\n我输入的内容是：" + topic);
                    break;
                case consistent:
                    msgBody.put("content", "以下是详细需求部分：\n" +
                            "1.根据我给的正文生成幻灯片大纲\n" +
                            "2.每个级别的标题可能都有多个\n" +
                            "3.每个子标题下都必须添加一段原文部分，这段文字代表着大纲引用正文的部分，要求字数完整，不对正文做任何修改。\n" +
                            "\n" +
                            "以下是大纲格式部分：\n" +
                            "# 主题\n" +
                            "## 1. 目录标题\n" +
                            "### 1.1 幻灯片标题\n" +
                            "#### 1.1.1 幻灯片的子标题\n" +
                            "##### 【原文】（来自正文，不做任何归纳、提炼、修改）\n" +
                            "以下是正文部分：\n" +
                            topic);
                    break;
                case expand_outline:
                    msgBody.put("content", "你是个做PPT文案的高手，创作能力出众，PPT大纲输出格式必须按以下要求" +
                            ":1.根据输入的内容生成主题标题。" +
                            "2.生成的主题标题不能含有标点符号和非法字符。" +
                            "3.目录标题数量依据正文内容而定。" +
                            "4.每个目录的幻灯片标题数量依据正文内容而定。" +
                            "5.每个幻灯片的子标题数量3-5个，依据正文内容而定。" +
                            "6.只输出完整的大纲内容，结尾不要出现与PPT大纲无关的总结内容。" +
                            "7.严格按照以下格式输出，大纲层级必须为4级不许更改:\n" +
                            "# 主题 \n## 1. 目录标题 \n### 1.1 幻灯片标题 \n#### 1.1.1 幻灯片的子标题 \n" +
                            "\n我输入的正文内容是：\n" + topic);
                    break;
            }

        }else{
                // Without body text, only normal uses the random skeleton. Every other mode gets
                // the fixed four-level template, which asks for three to five sub-titles per
                // slide.
                if (generateVersion == GenerateOutlineMode.normal) {
                    msgBody.put("content", "你是个做PPT文案的高手，创作能力出众，PPT大纲文案输出格式必须按以下要求: " +
                            "1.根据输入的内容生成主题标题。 " +
                            "2.子标题内容字数大于40字少于100字。" +
                            "3.请你根据主题生成详细内容，结尾不要出现与主题无关的内容。" +
                            "4.严格按照以下格式输出，不许更改: " + buildOutlineSkeleton() +
                            "\n我输入的内容是：" + topic);
                } else {
                    msgBody.put("content", "你是个做PPT文案的高手，创作能力出众，PPT大纲输出格式必须按以下要求:" +
                            "1.根据输入的内容生成主题标题。" +
                            "2.生成的主题标题不能含有标点符号和非法字符。" +
                            "3.目录标题数量依据正文内容而定。" +
                            "4.每个目录的幻灯片标题数量依据正文内容而定。" +
                            "5.每个幻灯片的子标题数量3-5个，依据正文内容而定。" +
                            "6.只输出完整的大纲内容，结尾不要出现与PPT大纲无关的总结内容。" +
                            "7.严格按照以下格式输出，大纲层级必须为4级不许更改:\n" +
                            "# 主题 \n## 1. 目录标题 \n### 1.1 幻灯片标题 \n#### 1.1.1 幻灯片的子标题 \n" +
                            "\n我输入的正文内容是：\n" + topic);
                }
            }

        content.put(msgBody);
        messages.put("messages",content);
        return messages;
    }

    /**
     * 根据大纲内容生成消息
     */
    private static JSONObject buildExpandMessages(String topic, String systemContent,String responseContent,String titleContent)
            throws JSONException {
        // Three messages in order: a user prompt with the source text, the assistant's earlier
        // reply, and a user request to write text for each given title. The model sees the earlier
        // outline as its own prior answer.
        JSONObject messages = new JSONObject();
        JSONArray contentMessages = new JSONArray();
        JSONObject contentMessage1 = new JSONObject();
        contentMessage1.put("role","user");
        contentMessage1.put("content", "你是个做PPT文案的高手，创作能力出众，PPT大纲文案输出格式必须按以下要求:" +
                "1.根据输入的内容生成主题标题。" +
                "2.生成的主题标题不能含有标点符号和非法字符。" +
                "3.目录标题数量依据正文内容而定。" +
                "4.每个目录的幻灯片标题数量依据正文内容而定。" +
                "5.每个幻灯片的子标题数量3-6个，依据正文内容而定。" +
                "6.只输出完整的大纲内容，结尾不要出现与PPT大纲无关的总结内容." +
                "7.大纲层级为4，输出例子如下 :" +
                "\n# 主题 \n## 1. 目录标题 \n### 1.1 幻灯片标题 \n#### 1.1.1 幻灯片的子标题 " +
                "\n我输入的正文内容是：\n" + systemContent);

        JSONObject contentMessage2 = new JSONObject();
        contentMessage2.put("role","assistant");
        contentMessage2.put("content",responseContent);

        JSONObject contentMessage3 = new JSONObject();
        contentMessage3.put("role","user");
        // The request asks for 20 to 30 characters per title and requires each output number to
        // match the number of its input title, so callers can pair answers with titles.
        contentMessage3.put("content","以下是详细需求部分：\n" +
                "1.请根据我给出的标题内容，以"+ topic+ "为主题，对这段文字所引用的正文内容进行总结续写。\n" +
                "2.输出文字不要出现与正文内容无关的文字。\n" +
                "3.每个标题均输出内容，不要省略，字数范围在20-30字，输出标题前的序号要与我给的标题内容前的序号一一对应不允许错乱。\n" +
                "\n" +
                "严格按照以下格式输出，不许更改:\n" +
                "标题\n" +
                "需要输出的内容\n" +
                "以下是标题内容："+ titleContent +
                "\n");
        contentMessages.put(contentMessage1);
        contentMessages.put(contentMessage2);
        contentMessages.put(contentMessage3);
        messages.put("messages",contentMessages);
        return messages;
    }

    /**
     * 组装通义 qwen 请求体：
     * <pre>
     * {
     *   "model": "...",
     *   "input": &#123; messages: [...] &#125;,
     *   "parameters": &#123;
     *       repetition_penalty: 1.1,
     *       max_tokens:        2000,  // 单次最多输出 2000 token
     *       enable_search:     true,  // 允许联网搜索
     *       incremental_output: streamEnabled  // true=增量流式；false=一次性返回全文
     *   &#125;
     * }
     * </pre>
     *
     * @param input         已构建好的消息体（顶层含 {@code messages} 键）
     * @param modelName     模型名（由 {@link #selectModel} 决策）
     * @param streamEnabled true=增量流式返回（{@code incremental_output}），false=一次性返回全文
     */
    private static String buildPayload(JSONObject input, String modelName,
                                        boolean streamEnabled) {

        // Only the model, the message input and four fixed parameters are sent; both public paths
        // share the same token limit and search setting.
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("model", modelName);

            requestJson.put("input", input);

            // parameters
            JSONObject jsonParameters = new JSONObject();


            jsonParameters.put("repetition_penalty", 1.1);
            jsonParameters.put("max_tokens", 2000);
            jsonParameters.put("enable_search", true);
            jsonParameters.put("incremental_output", streamEnabled);

            requestJson.put("parameters", jsonParameters);

            return requestJson.toString();
        }catch(JSONException e){
            // Returning "" on failure matches buildChatRequest, so callers treat an empty payload
            // as "could not build".
            return "";
        }
    }


    /**
     * 根据「有无正文 + 生成模式」决定调用哪个模型：
     * <ul>
     *   <li>有正文 + {@link GenerateOutlineMode#normal}/{@link GenerateOutlineMode#consistent}
     *       → {@code qwen-max}
     *   <li>有正文 + {@link GenerateOutlineMode#expand_outline}/{@link GenerateOutlineMode#expand_body}
     *       → {@code qwen-plus-2024-09-19}
     *   <li>其余情况 → 默认模型（由 {@link InternalFetchConfigHelper#getModelName()} 给出）</li>
     * </ul>
     */
    private static String selectModel(Boolean hasLength,
                                      GenerateOutlineMode generateVersion) {
        // Unboxing requires a non-null hasLength.
        if (hasLength) {
            switch (generateVersion) {
                case normal:
                case consistent: // 有正文
                    return "qwen-max";

                case expand_outline:
                case expand_body:
                    return "qwen-plus-2024-09-19";

            }
        }
        // Reached when there is no body text, or when a mode falls outside the four cases above,
        // so the configured default model is used.
        return InternalFetchConfigHelper.getModelName();
    }

    /**
     * 构建大纲骨架（4 级标题模板，目录、幻灯片标题与子标题数量随机），
     * 每个子标题下再追加一行 “##### 子标题内容”，供大模型按骨架填充。
     *
     * @return 完整的大纲骨架字符串
     */
    private static String buildOutlineSkeleton(){
        // The skeleton only fixes structure; the model fills in the real titles. Its sizes are
        // random on each call.
        StringBuilder outlineBuilder = new StringBuilder("\n# 主题");
        // nextInt(3)+3 gives 3 to 5 chapters.
        int chapterCount = ThreadLocalRandom.current().nextInt(3) + 3;
        for (int head = 1;head < chapterCount+1;head++){
            outlineBuilder.append("\n");
            outlineBuilder.append("## ");
            outlineBuilder.append(head);
            outlineBuilder.append(". 目录标题");
            // nextInt(2)+2 gives 2 or 3 slides per chapter. It is redrawn for each chapter, so
            // chapters can differ.
            int pageCount = ThreadLocalRandom.current().nextInt(2)  + 2;
            for (int i = 1; i < pageCount + 1; i++){
                outlineBuilder.append("\n");
                outlineBuilder.append("### ");
                outlineBuilder.append(head);
                outlineBuilder.append(".");
                outlineBuilder.append(i);
                outlineBuilder.append(" 幻灯片标题");

                // nextInt(3)+2 gives 2 to 4 sub-titles per slide. The whole skeleton therefore has
                // 3×2×2=12 to 5×3×4=60 sub-titles. For example, chapter 2, slide 1, sub-title 3
                // prints "#### 2.1.3 幻灯片的子标题" followed by "##### 子标题内容".
                int subtitleCount = ThreadLocalRandom.current().nextInt(3)  + 2;
                for (int j = 1; j < subtitleCount + 1; j++){
                    outlineBuilder.append("\n");
                    outlineBuilder.append("#### ");
                    outlineBuilder.append(head);
                    outlineBuilder.append(".");
                    outlineBuilder.append(i);
                    outlineBuilder.append(".");
                    outlineBuilder.append(j);
                    outlineBuilder.append(" 幻灯片的子标题");
                    outlineBuilder.append("\n");
                    outlineBuilder.append("##### ");
                    outlineBuilder.append("子标题内容");
                }
            }

        }
        LogUtils.d(outlineBuilder.toString());
        return outlineBuilder.toString();
    }

    /**
     * 拉取通义 key，由 QwenStreamRequest 携带请求体与回调处理后续请求
     */
    private static void fetchKeyThenSend(String jsonInput, OutlineCallback callback) {
        // The QwenStreamRequest acts as the key callback and also holds the payload and the
        // caller's callback, so the request can be sent once the key arrives.
        fetchApiKey(new QwenStreamRequest(jsonInput, callback));
    }

    // 在后台线程拉取 key 并发送请求
    private static void runInBackground(String jsonInput, OutlineCallback callback) {
        // Keeps the blocking key fetch in fetchApiKey off the caller's thread, so generateOutline
        // returns at once.
        BackgroundRunner.execute(() -> fetchKeyThenSend(jsonInput, callback));
    }


    public static void generateOutlineAndReport(String mixInput, Boolean mixHasLength,
                                                 GenerateOutlineMode generateVersion, OutlineCallback callback) {
        // Builds a streaming payload; it may be "" if JSON building failed.
        String jsonInput = buildChatRequest(mixInput,mixHasLength,generateVersion);
        runInBackground(jsonInput,callback);

        // 提取实际使用的模型
        String usedModel = "";
        // The substring search covers the whole payload, including the prompt text. A configured
        // default model that contains neither name is logged as "". The event fires right after
        // scheduling, before the key fetch runs.
        if (jsonInput.contains("qwen-plus-2024-09-19")) {
            usedModel = "qwen-plus-2024-09-19";
        } else if (jsonInput.contains("qwen-max")) {
            usedModel = "qwen-max";
        }

        EventTracker.track("chat_request", "modelName", usedModel,
                "GenerateOutlineMode", generateVersion.name());
    }

    // 拉取 key 后发送请求，并把返回的 output.text 回调出去
    private static void sendChatRequest(String jsonInput, OutlineCallback outlineCallback) {

        // The anonymous callback receives the freshly fetched key and only then builds and sends
        // the chat request, so a failed key fetch never reaches the network call.
        fetchApiKey(new OutlineCallback() {
            @Override
            public void onSuccess(String content) {
                // Checked only after the key fetch, so an empty payload still costs one key
                // request before the error is reported.
                if(jsonInput.isEmpty()){
                    ToastUtils.showShort("参数为空");
                    outlineCallback.onError( "参数为空");
                    return;
                }

                LogUtils.d("jsonInput:",jsonInput);

                RequestBody body = RequestBody.create(jsonInput, MediaType.get("application/json; charset=utf-8"));
                Request request = new Request.Builder()
                        .url(HostConfig.url("https://dashscope.aliyuncs.com/api/v1/services/aigc/text-generation/generation"))
                        .post(body)
                        .addHeader("Authorization", "Bearer " + content)
                        .addHeader("Content-Type", "application/json")
                        .build();

                // enqueue runs the callbacks on OkHttp's worker threads, so outlineCallback is not
                // called on the thread that started the request.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        outlineCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // For a non-success status, the error text includes the server's response
                        // body.
                        if (!response.isSuccessful()) {
                            outlineCallback.onError("Unexpected code " + response.body().string());
                            return;
                        }

                        if(response.body() != null){
                            String result = response.body().string();
                            try {
                                JSONObject resultObj = new JSONObject(result);
                                // A missing "output" object is replaced by an empty one, so a
                                // reply without it does not throw here; only malformed JSON
                                // reaches the catch.
                                JSONObject output = JsonUtils.getJSONObject(resultObj, "output", new JSONObject());
                                String outlineContent = JsonUtils.getString(output, "text");
                                outlineCallback.onSuccess(outlineContent);
                            } catch (JSONException e) {
                                outlineCallback.onError(e.getMessage());
                            }
                        }else{
                            outlineCallback.onError("response.body() is null");
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Key-fetch failures are shown as a short toast and then forwarded to the caller's
                // callback unchanged.
                ToastUtils.showShort(error);
                outlineCallback.onError(error);
            }
        });
    }
}
