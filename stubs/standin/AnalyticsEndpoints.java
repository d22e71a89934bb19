package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Netpower analytics hosts and the services the analytics SDK calls:
 * the gzip log receiver (keeps every event it receives), the A/B service (assigns each user of an app a group of each
 * experiment it holds, once, from the user id, and answers that group from then on), install attribution (matches the
 * device against the ad clicks that were recorded, keeps the result per user, and hands out a conversion callback
 * token), the ad platform's conversion callback (accepts only a token it handed out), and IP location (the caller's
 * address looked up in a small address table; the same for the Sohu "cityjson" form).
 */
public final class AnalyticsEndpoints {

    /** The experiments of the A/B service: task id, parameter, and the value of that parameter in each group. */
    private static final String[][] EXPERIMENTS = {
            {"outline_v1_layout", "outlineTestGroup", "false", "true"},
            {"outline_v2_direct_write", "outlineDirectWrite", "false", "true"},
            {"home_page_version", "homePageVersion", "1", "2", "3"},
    };
    private static final String[] GROUP_NAMES = {"A", "B", "C"};
    private static final long AB_TTL_SECONDS = 24 * 3600;

    /** Address prefixes of the IP location table: prefix, nation, province, city, district, lat, lng. */
    private static final String[][] IP_TABLE = {
            {"127.", "本机地址", "", "", "", "", ""},
            {"10.", "局域网", "", "", "", "", ""},
            {"192.168.", "局域网", "", "", "", "", ""},
            {"0:0:0:0:0:0:0:1", "本机地址", "", "", "", "", ""},
            {"114.", "中国", "北京", "北京", "海淀区", "39.95", "116.30"},
            {"116.", "中国", "上海", "上海", "浦东新区", "31.22", "121.54"},
            {"183.", "中国", "广东", "深圳", "南山区", "22.53", "113.93"},
    };

    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static final Map<String, String> GROUPS = new HashMap<>();
    /** Groups the experimenter set for every user of a task, by task id. */
    private static final Map<String, String> ASSIGNED = new HashMap<>();
    private static final Map<String, String[]> AD_CLICKS = new HashMap<>();
    private static final Map<String, JSONObject> ATTRIBUTIONS = new HashMap<>();
    private static final Map<String, Integer> ATTRIBUTION_REQUESTS = new HashMap<>();
    private static final List<Map<String, String>> CONVERSIONS = new ArrayList<>();
    private static volatile boolean attributionDown;

    private AnalyticsEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle("/api/log/gzip/receive", handler(AnalyticsEndpoints::receiveLog));
        server.handle("/ab/client/info", handler(AnalyticsEndpoints::abInfo));
        server.handle("/attribute/att/np/callback/v2", handler(AnalyticsEndpoints::attribute));
        server.handle("/track/activate/", handler(AnalyticsEndpoints::conversion));
        server.handle("/api/ip/location", handler(exchange -> {
            JSONObject location = locate(address(exchange));
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("code", 200).put("data", location).toString());
        }));
        server.handle("/cityjson", handler(exchange -> {
            JSONObject location = locate(address(exchange));
            // Only cip and cname are filled, from the small table above; the Sohu answer also
            // carries a region code (cid), which this stub leaves out.
            JSONObject city = new JSONObject().put("cip", location.getString("ip"))
                    .put("cname", location.getString("province") + location.getString("city"));
            StandInServer.send(exchange, 200, "application/javascript", "var returnCitySN = " + city + ";");
        }));
    }

    /** The events received so far, oldest first. */
    public static List<JSONObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Records a click on an ad by the device with this Android-ID MD5, as the ad platform reports it. */
    public static void recordAdClick(String androidIdMd5, String platform, String adPlan) {
        synchronized (AD_CLICKS) {
            AD_CLICKS.put(androidIdMd5, new String[]{platform, adPlan});
        }
    }

    /** How many attribution requests came for this analytics user id. */
    public static int attributionRequests(String userId) {
        synchronized (AD_CLICKS) {
            return ATTRIBUTION_REQUESTS.getOrDefault(userId, 0);
        }
    }

    /** Test-only: the attribution service is down (answers HTTP 503, still counting each request); false brings it back. */
    public static void attributionDown(boolean down) {
        attributionDown = down;
    }

    /** The conversions the ad platform accepted (the query of each callback request). */
    public static List<Map<String, String>> conversions() {
        synchronized (CONVERSIONS) {
            return new ArrayList<>(CONVERSIONS);
        }
    }

    /** Test-only: the experimenter puts every user of the task in the group (as an A/B console does); null lifts it. */
    public static void assignGroup(String taskId, String group) {
        synchronized (GROUPS) {
            if (group == null) {
                ASSIGNED.remove(taskId);
            } else {
                ASSIGNED.put(taskId, group);
            }
        }
    }

    /** The group ("A", "B" or "C") the A/B service gave this user of the app in the task, or null. */
    public static String group(String appId, String userId, String taskId) {
        synchronized (GROUPS) {
            return GROUPS.get(appId + "/" + userId + "/" + taskId);
        }
    }

    private static void receiveLog(HttpExchange exchange) throws Exception {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        List<JSONObject> batch = new ArrayList<>();
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                batch.add(array.getJSONObject(i));
            }
        } else {
            batch.add(new JSONObject(text));
        }
        for (JSONObject event : batch) {
            if (event.optString("en").isEmpty()) {
                StandInServer.send(exchange, 400, "application/json", "{\"code\":400,\"msg\":\"event without name\"}");
                return;
            }
        }
        synchronized (EVENTS) {
            EVENTS.addAll(batch);
        }
        StandInServer.send(exchange, 200, "application/json", new JSONObject().put("code", 200).put("msg", "success").put("count", batch.size()).toString());
    }

    private static void abInfo(HttpExchange exchange) throws Exception {
        Map<String, String> form = StandInServer.form(exchange);
        String appId = form.getOrDefault("appId", "");
        String userId = form.getOrDefault("userId", "");
        if (appId.isEmpty() || userId.isEmpty()) {
            StandInServer.send(exchange, 200, "application/json", "{\"code\":400,\"msg\":\"appId and userId required\"}");
            return;
        }
        JSONArray data = new JSONArray();
        for (String[] experiment : EXPERIMENTS) {
            String key = appId + "/" + userId + "/" + experiment[0];
            String group;
            int groups = experiment.length - 2;
            synchronized (GROUPS) {
                group = ASSIGNED.containsKey(experiment[0]) ? ASSIGNED.get(experiment[0])
                        : GROUPS.computeIfAbsent(key, k -> GROUP_NAMES[Math.floorMod(k.hashCode(), groups)]);
            }
            int index = Arrays.asList(GROUP_NAMES).indexOf(group);
            JSONObject param = new JSONObject().put("parameterName", experiment[1]).put("parameterType", experiment[2].matches("true|false") ? "Boolean" : "Integer")
                    .put("parameterValue", experiment[2 + index]);
            JSONObject info = new JSONObject().put("taskExpire", false).put("inGroup", true)
                    .put("versionName", experiment[0] + "_" + group).put("ttl", AB_TTL_SECONDS)
                    .put("paramValues", new JSONArray().put(param));
            data.put(new JSONObject().put("taskId", experiment[0]).put("clientAbInfoVOs", info));
        }
        StandInServer.send(exchange, 200, "application/json", new JSONObject().put("code", 200).put("data", data).toString());
    }

    private static void attribute(HttpExchange exchange) throws Exception {
        String requestId = exchange.getRequestHeaders().getFirst("request_id");
        String token = exchange.getRequestHeaders().getFirst("request_token");
        Map<String, String> form = StandInServer.form(exchange);
        if (requestId == null || !md5("n" + requestId + "p").equals(token)) {
            StandInServer.send(exchange, 200, "application/json", "{\"code\":401,\"msg\":\"bad request token\"}");
            return;
        }
        String userId = form.getOrDefault("userId", "");
        if (attributionDown) {
            synchronized (AD_CLICKS) {
                ATTRIBUTION_REQUESTS.merge(userId, 1, Integer::sum);
            }
            StandInServer.send(exchange, 503, "application/json", "{\"code\":503,\"msg\":\"service unavailable\"}");
            return;
        }
        JSONObject result;
        synchronized (AD_CLICKS) {
            ATTRIBUTION_REQUESTS.merge(userId, 1, Integer::sum);
            result = ATTRIBUTIONS.get(userId);
            if (result == null) {
                String[] click = AD_CLICKS.get(form.getOrDefault("androidId", ""));
                if (click != null) {
                    result = new JSONObject().put("status", 200).put("installSource", click[0])
                            .put("adPlatName", click[0]).put("ad", click[1])
                            .put("callback", UUID.randomUUID().toString().replace("-", ""));
                } else {
                    result = new JSONObject().put("status", 202).put("installSource", form.getOrDefault("installSource", ""));
                }
                ATTRIBUTIONS.put(userId, result);
            }
        }
        StandInServer.send(exchange, 200, "application/json", new JSONObject().put("code", 200).put("data", result).toString());
    }

    private static void conversion(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange.getRequestURI());
        boolean known = false;
        synchronized (AD_CLICKS) {
            for (JSONObject result : ATTRIBUTIONS.values()) {
                known |= result.optString("callback").equals(query.get("callback"));
            }
        }
        if (known && query.containsKey("event_type")) {
            synchronized (CONVERSIONS) {
                CONVERSIONS.add(query);
            }
            StandInServer.send(exchange, 200, "application/json", "{\"code\":0,\"ret\":0,\"msg\":\"success\"}");
        } else {
            StandInServer.send(exchange, 200, "application/json", "{\"code\":1,\"ret\":1,\"msg\":\"unknown callback\"}");
        }
    }

    private static String address(HttpExchange exchange) {
        String forwarded = exchange.getRequestHeaders().getFirst("X-Forwarded-For");
        return forwarded != null ? forwarded.split(",")[0].trim() : exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static JSONObject locate(String ip) throws Exception {
        JSONObject location = new JSONObject().put("ip", ip).put("nation", "").put("province", "").put("city", "")
                .put("district", "").put("lat", "").put("lng", "");
        for (String[] row : IP_TABLE) {
            if (ip.startsWith(row[0])) {
                location.put("nation", row[1]).put("province", row[2]).put("city", row[3]).put("district", row[4])
                        .put("lat", row[5]).put("lng", row[6]);
                break;
            }
        }
        return location;
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static HttpHandler handler(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                StandInServer.send(exchange, 500, "application/json", "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
            }
        };
    }
}
