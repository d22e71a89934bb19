package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wm.common.CommonConfig;
import com.wm.common.user.auth.util.AESUtil;

/**
 * Stand-in for the AI text service (DashScope text generation) and the backend that hands out its key. The key
 * endpoint issues a key to a request whose parameters decrypt with the app's key; generation accepts only issued keys
 * and writes its answer from the prompt: an outline that follows the prompt's skeleton (# to #####), made from the
 * topic or body text it was given (streamed as server-sent events), or, for an expand request, one content line for
 * each "i.j.k" title it was given. An input longer than the service's limit is refused (HTTP 400).
 */
final class AiText {

    private static final Pattern TITLE_LINE = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)\\s*(.+)$");

    private static final String[] ASPECTS = {"背景与意义", "核心内容", "实施路径", "挑战与对策", "未来展望"};

    private static final String[] PAGES = {"现状", "目标", "方法", "案例"};

    /** The service's limit on the length of the input (all messages). */
    private static final int MAX_INPUT = 30720;

    /** The generation requests received, oldest first. */
    static final List<JSONObject> REQUESTS = new CopyOnWriteArrayList<>();

    private final Set<String> issuedKeys = ConcurrentHashMap.newKeySet();

    static void register(StandInServer server) {
        AiText ai = new AiText();
        server.handle("/appOther/api/qian-wen/getApiKey", exchange -> json(() -> ai.key(exchange)));
        server.handle("/api/v1/services/aigc/text-generation/generation", exchange -> json(() -> ai.generate(exchange)));
    }

    private interface JsonWork {
        void run() throws IOException, JSONException;
    }

    private static void json(JsonWork work) throws IOException {
        try {
            work.run();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void key(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String params = AESUtil.decrypt(body, CommonConfig.getInstance().getApiKey().substring(0, 16));
        if (params == null || !new JSONObject(params).has("packageName")) {
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("succ", false).toString());
            return;
        }
        String key = "sk-" + UUID.randomUUID();
        issuedKeys.add(key);
        StandInServer.send(exchange, 200, "application/json", new JSONObject().put("succ", true).put("data", key).toString());
    }

    private void generate(HttpExchange exchange) throws IOException, JSONException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !issuedKeys.contains(auth.replace("Bearer ", ""))) {
            StandInServer.send(exchange, 401, "application/json", "{\"code\":\"InvalidApiKey\"}");
            return;
        }
        JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONArray messages = request.getJSONObject("input").getJSONArray("messages");
        String prompt = messages.getJSONObject(messages.length() - 1).getString("content");
        REQUESTS.add(request);
        int length = 0;
        for (int i = 0; i < messages.length(); i++) {
            length += messages.getJSONObject(i).getString("content").length();
        }
        if (length > MAX_INPUT) {
            StandInServer.send(exchange, 400, "application/json", new JSONObject().put("code", "InvalidParameter")
                    .put("message", "Range of input length should be [1, " + MAX_INPUT + "]").toString());
            return;
        }
        // DashScope streams when the request asks for server-sent events in its headers, and
        // incremental_output only decides whether chunks carry deltas. Here this flag alone picks
        // the reply: a plain JSON expand answer holding only output.text, without request_id or
        // usage, when false, and a streamed outline when true.
        if (!request.getJSONObject("parameters").optBoolean("incremental_output")) {
            JSONObject output = new JSONObject().put("text", expand(prompt));
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("output", output).toString());
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (String line : outline(prompt)) {
                // Every event, the last included, says finish_reason "null". DashScope marks its
                // final chunk "stop", while here the end shows only as the closed stream.
                JSONObject output = new JSONObject().put("text", line + "\n").put("finish_reason", "null");
                out.write(("data:" + new JSONObject().put("output", output).put("request_id", "standin") + "\n\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    /** The skeleton of the prompt (its lines starting with #), filled from the topic or the body text. */
    static List<String> outline(String prompt) {
        String body = after(prompt, "我输入的正文内容是：", "以下是正文部分：");
        String topic = body == null ? after(prompt, "我输入的内容是：") : null;
        List<String> sentences = new ArrayList<>();
        if (body != null) {
            for (String sentence : body.split("[。！？!?\\n]")) {
                if (!sentence.trim().isEmpty()) {
                    sentences.add(sentence.trim());
                }
            }
            topic = clip(sentences.isEmpty() ? body.trim() : sentences.get(0), 16);
        }
        List<String> skeleton = new ArrayList<>();
        for (String line : prompt.split("\n")) {
            if (line.trim().matches("#{1,5} .*")) {
                skeleton.add(line.trim());
            }
        }
        int chapter = 0;
        int page = 0;
        int sub = 0;
        int next = 0;
        String chapterTitle = topic;
        String pageTitle = topic;
        List<String> lines = new ArrayList<>();
        for (String line : skeleton) {
            int level = line.indexOf(' ');
            String number = line.replaceAll("^#+\\s*([0-9.]*).*$", "$1");
            String text;
            if (level == 1) {
                text = topic;
            } else if (level == 2) {
                chapterTitle = sentences.isEmpty() ? topic + "的" + ASPECTS[chapter % ASPECTS.length]
                        : clip(sentences.get(next++ % sentences.size()), 12);
                page = 0;
                chapter++;
                text = chapterTitle;
            } else if (level == 3) {
                pageTitle = (sentences.isEmpty() ? ASPECTS[(chapter + ASPECTS.length - 1) % ASPECTS.length] : chapterTitle)
                        + "·" + PAGES[page++ % PAGES.length];
                sub = 0;
                text = pageTitle;
            } else if (level == 4) {
                sub++;
                text = sentences.isEmpty() ? pageTitle + "要点" + sub : clip(sentences.get(next++ % sentences.size()), 14);
            } else {
                text = sentences.isEmpty() ? "围绕" + topic + "，说明" + pageTitle + "的第" + sub + "个要点，明确目标并细化措施。"
                        : (line.contains("原文") ? "【原文】" : "") + sentences.get(next++ % sentences.size()) + "。";
            }
            lines.add(line.substring(0, level) + " " + (number.isEmpty() ? "" : number + " ") + text);
        }
        return lines;
    }

    /** One content line for each "i.j.k title" line after 以下是标题内容. */
    static String expand(String prompt) {
        Matcher topicMatcher = Pattern.compile("以(.+?)为主题").matcher(prompt);
        String topic = topicMatcher.find() ? topicMatcher.group(1) : "";
        StringBuilder answer = new StringBuilder();
        String titles = after(prompt, "以下是标题内容：");
        for (String line : titles == null ? new String[0] : titles.split("\n")) {
            Matcher matcher = TITLE_LINE.matcher(line.trim());
            if (matcher.matches()) {
                answer.append(matcher.group(1)).append(' ').append(matcher.group(2)).append('\n')
                        .append("结合").append(topic).append("，").append(matcher.group(2)).append("是需要重点说明的内容。\n");
            }
        }
        return answer.toString().trim();
    }

    private static String after(String text, String... marks) {
        for (String mark : marks) {
            int at = text.indexOf(mark);
            if (at >= 0) {
                return text.substring(at + mark.length()).trim();
            }
        }
        return null;
    }

    private static String clip(String text, int length) {
        return text.length() <= length ? text : text.substring(0, length);
    }
}
