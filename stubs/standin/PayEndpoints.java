package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the payment backend (billing can't be had here): creates WeChat Pay and Alipay orders (answering the
 * prepay fields / the order string built from the request), Alipay auto-renew sign orders, the signed-agreement query,
 * unsign, and an order's status. Every order is created unpaid and stays so; only a test's own call to
 * {@link #markPaid(String)} marks one paid, which then counts for the user's VIP (read by the user-info answer through
 * {@link #applyPaidVip(JSONObject)}); a paid sign order also signs the auto-renew agreement.
 */
final class PayEndpoints {

    private static final String PAY = "/appPay/api/";
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static final Map<Integer, JSONObject> AGREEMENTS = new LinkedHashMap<>();

    private PayEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle(PAY + "weixin/order/unifiedOrder", exchange -> wechatOrder(exchange));
        server.handle(PAY + "weixin/order/unifiedOrderNew", exchange -> wechatOrder(exchange));
        server.handle(PAY + "alipay/order/generateSign", exchange -> alipayOrder(exchange));
        server.handle(PAY + "alipay/order/generateSignNew", exchange -> alipayOrder(exchange));
        server.handle(PAY + "alipay/order/generateSignOfFirstPayV3", exchange -> signOrder(exchange));
        server.handle(PAY + "alipay/order/userSigning", exchange -> signQuery(exchange));
        server.handle(PAY + "alipay/order/userUnSign", exchange -> unsign(exchange));
        server.handle(PAY + "order/status", exchange -> status(exchange));
    }

    /** Test-only: marks an order paid (as the payment network would after a real payment). */
    static void markPaid(String outTradeNo) {
        synchronized (ORDERS) {
            JSONObject order = ORDERS.get(outTradeNo);
            if (order == null) {
                throw new IllegalArgumentException("no order " + outTradeNo);
            }
            put(order, "paid", true);
            if ("sign".equals(order.optString("kind"))) {
                int id = AGREEMENTS.size() + 1;
                AGREEMENTS.put(id, new JSONObject(Map.of("id", id, "status", 1, "userId", order.optString("userId"),
                        "deductionsDate", format(after(new Date(), "MONTH".equals(order.optString("periodType"))
                                ? Calendar.MONTH : Calendar.DAY_OF_MONTH, order.optInt("period")), "yyyy-MM-dd"))));
            }
        }
    }

    /** Test-only: the last order created (null when none). */
    static JSONObject lastOrder() {
        synchronized (ORDERS) {
            JSONObject last = null;
            for (JSONObject order : ORDERS.values()) {
                last = order;
            }
            return last;
        }
    }

    /** The user's VIP from the paid VIP and sign orders: sets isR, timeExpire and vipType on the user-info answer. */
    static void applyPaidVip(JSONObject user) {
        if (user == null) {
            return;
        }
        synchronized (ORDERS) {
            for (JSONObject order : ORDERS.values()) {
                if (order.optBoolean("paid") && !"functions".equals(order.optString("kind"))
                        && order.optString("userId").equals(user.optString("userId"))
                        && !order.optBoolean("applied")) {
                    String vipType = order.optString("vipType");
                    put(user, "isR", true);
                    put(user, "vipType", vipType);
                    put(user, "timeExpire", extend(user.optString("timeExpire"), vipType));
                    if (user.optString("timeStart").isEmpty()) {
                        put(user, "timeStart", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    put(order, "applied", true);
                }
            }
        }
    }

    private static void wechatOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(exchange);
        String error = orderError(form, form.get("total_fee"));
        if (error != null) {
            reply(exchange, false, error, null);
            return;
        }
        JSONObject order = newOrder("WX", form, form.get("total_fee"));
        put(order, "endpoint", exchange.getRequestURI().getPath());
        String nonce = Long.toHexString(System.nanoTime());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay fields are built here without contacting WeChat Pay: prepayid comes from the
        // order number, partnerid is a fixed word, and sign is the hex of a Java String hash of
        // order number, nonce and timestamp. Real WeChat Pay issues the prepay id from its
        // unified-order call and signs the app's fields with the merchant key.
        JSONObject data = new JSONObject(Map.of("outTradeId", order.optString("outTradeNo"),
                "appid", form.getOrDefault("appid", ""), "partnerid", "standin",
                "prepayid", "prepay_" + order.optString("outTradeNo"), "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp,
                "sign", Integer.toHexString((order.optString("outTradeNo") + nonce + timestamp).hashCode())));
        reply(exchange, true, "", data);
    }

    private static void alipayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(exchange);
        String error = orderError(form, form.get("total_amount"));
        if (error != null) {
            reply(exchange, false, error, null);
            return;
        }
        JSONObject order = newOrder("ALI", form, form.get("total_amount"));
        String bizContent = new JSONObject(Map.of("out_trade_no", order.optString("outTradeNo"),
                "total_amount", form.get("total_amount"), "subject", form.getOrDefault("subject", ""),
                "product_code", "QUICK_MSECURITY_PAY")).toString();
        // The order string names sign_type=RSA2 but has no sign or timestamp parameter. A real
        // Alipay app-pay order string carries both, signed by the merchant server with its RSA2
        // key.
        String orderString = "app_id=" + enc(form.getOrDefault("app_id", "")) + "&biz_content=" + enc(bizContent)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
        reply(exchange, true, "", orderString);
    }

    private static void signOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(exchange);
        JSONObject user = AccountEndpoints.byToken(form.get("accessToken"));
        if (user == null) {
            reply(exchange, false, 5004, "请先登录", null);
            return;
        }
        form.put("userId", user.optString("userId"));
        form.put("vipType", ("MONTH".equals(form.get("periodType")) ? "" : "-") + form.getOrDefault("period", "7"));
        JSONObject order = newOrder("SIGN", form, cents(form.get("firstTimePrice")));
        put(order, "kind", "sign");
        put(order, "periodType", form.getOrDefault("periodType", "DAY"));
        put(order, "period", Integer.parseInt(form.getOrDefault("period", "7")));
        // Like the order string above, this one has no sign parameter; it only returns the order
        // number, the first price converted from cents to yuan, and the subject.
        String signOrQrCode = "app_id=" + enc(form.getOrDefault("appId", "")) + "&biz_content="
                + enc(new JSONObject(Map.of("out_trade_no", order.optString("outTradeNo"),
                "total_amount", cents(form.get("firstTimePrice")), "subject", form.getOrDefault("subject", ""),
                "product_code", "CYCLE_PAY_AUTH")).toString()) + "&method=alipay.trade.app.pay";
        reply(exchange, true, 200, "", new JSONObject(Map.of("signOrQrCode", signOrQrCode,
                "outTradeNo", order.optString("outTradeNo"))));
    }

    private static void signQuery(HttpExchange exchange) throws IOException {
        JSONObject user = AccountEndpoints.byToken(StandInServer.form(exchange).get("accessToken"));
        if (user == null) {
            reply(exchange, false, 5004, "请先登录", null);
            return;
        }
        JSONArray signed = new JSONArray();
        synchronized (ORDERS) {
            for (JSONObject agreement : AGREEMENTS.values()) {
                if (agreement.optString("userId").equals(user.optString("userId"))) {
                    signed.put(new JSONObject(Map.of("id", agreement.optInt("id"), "status", agreement.optInt("status"),
                            "deductionsDate", agreement.optString("deductionsDate"))));
                }
            }
        }
        reply(exchange, true, 200, "", signed.length() == 0 ? null : signed);
    }

    private static void unsign(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(exchange);
        JSONObject removed;
        synchronized (ORDERS) {
            removed = AGREEMENTS.remove(parseInt(form.get("id")));
        }
        reply(exchange, removed != null, removed != null ? 200 : 404, removed != null ? "解约成功" : "没有该签约", null);
    }

    private static void status(HttpExchange exchange) throws IOException {
        String outTradeNo = StandInServer.form(exchange).get("outTradeNo");
        JSONObject order;
        synchronized (ORDERS) {
            order = ORDERS.get(outTradeNo);
        }
        if (order == null) {
            reply(exchange, false, "没有该订单", null);
            return;
        }
        reply(exchange, true, "", new JSONObject(Map.of("outTradeNo", outTradeNo, "paid", order.optBoolean("paid"),
                "vipType", order.optString("vipType"), "amount", order.optString("amount"))));
    }

    /** Why an order can't be created from this request, or null. */
    private static String orderError(Map<String, String> form, String amount) {
        if (form.getOrDefault("userId", "").isEmpty()) {
            return "请先登录";
        }
        try {
            if (Double.parseDouble(amount) <= 0) {
                return "金额错误";
            }
        } catch (RuntimeException e) {
            return "金额错误";
        }
        return null;
    }

    private static JSONObject newOrder(String prefix, Map<String, String> form, String amount) {
        synchronized (ORDERS) {
            String outTradeNo = prefix + System.currentTimeMillis() + (ORDERS.size() + 1);
            JSONObject order = new JSONObject(Map.of("outTradeNo", outTradeNo, "userId", form.getOrDefault("userId", ""),
                    "vipType", form.getOrDefault("vipType", ""), "amount", amount,
                    "functions", form.getOrDefault("functions", ""), "kind", form.containsKey("functions") ? "functions" : "vip",
                    "paid", false));
            ORDERS.put(outTradeNo, order);
            return order;
        }
    }

    private static String extend(String timeExpire, String vipType) {
        if ("13".equals(vipType)) {
            return "2099-01-01 00:00:00";
        }
        Date from = new Date();
        try {
            Date current = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeExpire);
            if (current.after(from)) {
                from = current;
            }
        } catch (Exception ignored) {
            // no current expiry: counts from now
        }
        int term = parseInt(vipType);
        return format(term < 0 ? after(from, Calendar.DAY_OF_MONTH, -term) : after(from, Calendar.MONTH, term),
                "yyyy-MM-dd HH:mm:ss");
    }

    private static Date after(Date from, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String cents(String cents) {
        return String.format(Locale.US, "%.2f", parseInt(cents) / 100.0);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, boolean succ, String msg, Object data) throws IOException {
        reply(exchange, succ, succ ? 200 : 500, msg, data);
    }

    private static void reply(HttpExchange exchange, boolean succ, int statusCode, String msg, Object data)
            throws IOException {
        JSONObject body = new JSONObject();
        put(body, "succ", succ);
        put(body, "statusCode", statusCode);
        put(body, "msg", msg);
        if (data != null) {
            put(body, "data", data);
        }
        StandInServer.send(exchange, 200, "application/json", body.toString());
    }
}
