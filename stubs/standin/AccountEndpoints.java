package standin;

import com.sun.net.httpserver.HttpExchange;
import com.wm.common.CommonConfig;
import com.wm.common.user.auth.util.AESUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the account backend: RSA key, encrypted SMS code (the code sent is kept, as a text message would carry it),
 * code check, code login, password login, bind phone, user info, WeChat authorization (a code WeChat gave for a WeChat
 * user), third-party (WeChat, Alipay) login and account transfer. Users are kept by phone (or by
 * "wx:"/"ali:" and the third-party id); a user registered by one login is found by the next.
 */
final class AccountEndpoints {

    private static final String USER = "/appInfo/sh/interface/user/";
    private static final KeyPair KEYS = newKeys();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, JSONObject> USERS = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final Map<String, JSONObject> WX_CODES = new HashMap<>();

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle(USER + "getRsaPublicKey", json(exchange -> {
            String key = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
            reply(exchange, true, "", new JSONObject().put("publicKey", AESUtil.encrypt(key, apiKey16())));
        }));
        server.handle(USER + "getCodeEncrypt", json(exchange -> {
            JSONObject request = decryptEnvelope(StandInServer.form(exchange));
            String mobile = request == null ? null : request.optString("mobile");
            if (mobile == null || mobile.length() != 11) {
                reply(exchange, false, "短信发送失败", null);
                return;
            }
            synchronized (CODES) {
                CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            reply(exchange, true, "验证码已发送", null);
        }));
        server.handle(USER + "verifyPhoneEncrypt", json(exchange -> {
            JSONObject request = decryptEnvelope(StandInServer.form(exchange));
            boolean ok = request != null && codeMatches(request.optString("mobile"), request.optString("securityCode"));
            reply(exchange, ok, ok ? "验证成功" : "验证码错误", null);
        }));
        server.handle(USER + "verificationCodeLogin", json(exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            String mobile = form.get("mobile");
            String code = form.get("securityCode");
            // an empty code logs in again the phone that logged in before on this device
            boolean ok = code == null || code.isEmpty() ? USERS.containsKey(mobile) : codeMatches(mobile, code);
            if (ok) {
                synchronized (CODES) {
                    CODES.remove(mobile);
                }
            }
            login(exchange, ok, mobile, mobile, "验证码错误");
        }));
        server.handle(USER + "login", json(exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            String mobile = form.get("mobile");
            login(exchange, form.get("password") != null && form.get("password").equals(PASSWORDS.get(mobile)), mobile, mobile,
                    "账号或密码错误");
        }));
        server.handle(USER + "bindPhoneNumber", json(exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            JSONObject user = byToken(form.get("accessToken"));
            if (user == null) {
                reply(exchange, false, "请先登录", null);
                return;
            }
            user.put("mobile", form.get("mobile"));
            reply(exchange, true, "绑定成功", null);
        }));
        server.handle(USER + "getUserInfo", json(exchange -> {
            JSONObject user = byToken(StandInServer.form(exchange).get("accessToken"));
            PayEndpoints.applyPaidVip(user);
            reply(exchange, user != null, user != null ? "" : "请先登录", user);
        }));
        com.sun.net.httpserver.HttpHandler wxAuthorization = json(exchange -> {
            JSONObject wxUser;
            synchronized (WX_CODES) {
                // A code works once, as a WeChat authorization code does, but unlike one it never
                // expires here; only codes made by wxAuthCode are known.
                wxUser = WX_CODES.remove(StandInServer.form(exchange).get("code"));
            }
            reply(exchange, wxUser != null, wxUser != null ? "" : "code 无效", wxUser);
        });
        server.handle("/appInfo/sh/interface/weChat/authorization/login", wxAuthorization);
        server.handle("/appPay/api/weixin/authorization/login", wxAuthorization);
        server.handle(USER + "thirdLogin", json(exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            String openId = form.get("openId");
            String way = "1".equals(form.get("loginWay")) ? "ali:" : "2".equals(form.get("loginWay")) ? "wx:" : null;
            boolean ok = way != null && openId != null && !openId.isEmpty();
            login(exchange, ok, ok ? way + openId : null, "", "登录失败");
        }));
        server.handle(USER + "changeThirdAccount", json(exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            JSONObject user = byToken(form.get("accessToken"));
            JSONObject old = null;
            synchronized (USERS) {
                for (JSONObject candidate : USERS.values()) {
                    if (candidate != user && candidate.optString("userId").equals(form.get("oldUserId"))) {
                        old = candidate;
                    }
                }
                if (user != null && old != null) {
                    for (String key : new String[]{"isR", "timeExpire", "timeStart", "vipType", "functions"}) {
                        user.put(key, old.get(key));
                    }
                    old.put("isR", false).put("timeExpire", "").put("vipType", "").put("functions", new org.json.JSONArray());
                }
            }
            reply(exchange, user != null && old != null, user == null ? "请先登录" : old == null ? "原账号不存在" : "", null);
        }));
    }

    /** Test-only: the code WeChat hands the app after the WeChat user agreed (as the WeChat app would). */
    static String wxAuthCode(String unionid, String nickname) {
        String code = UUID.randomUUID().toString().replace("-", "");
        synchronized (WX_CODES) {
            WX_CODES.put(code, new JSONObject(Map.of("unionid", unionid, "nickname", nickname)));
        }
        return code;
    }

    /** Test-only: the code last sent to a phone, as the text message would show it. */
    static String sentCode(String mobile) {
        synchronized (CODES) {
            return CODES.get(mobile);
        }
    }

    /** Test-only: gives a registered phone a password. */
    static void setPassword(String mobile, String password) {
        PASSWORDS.put(mobile, password);
    }

    private static boolean codeMatches(String mobile, String code) {
        synchronized (CODES) {
            return code != null && !code.isEmpty() && code.equals(CODES.get(mobile));
        }
    }

    private static void login(HttpExchange exchange, boolean ok, String key, String mobile, String error) throws Exception {
        if (!ok) {
            reply(exchange, false, error, null);
            return;
        }
        JSONObject user;
        synchronized (USERS) {
            user = USERS.get(key);
            boolean isNew = user == null;
            if (isNew) {
                user = new JSONObject().put("userId", String.valueOf(100000 + USERS.size())).put("mobile", mobile)
                        .put("isR", false).put("timeExpire", "").put("timeStart", "").put("vipType", "")
                        .put("createDate", java.time.LocalDate.now().toString()).put("functions", new org.json.JSONArray());
                USERS.put(key, user);
            }
            user.put("accessToken", UUID.randomUUID().toString()).put("isNewUser", isNew ? "1" : "0");
            PayEndpoints.applyPaidVip(user);
        }
        reply(exchange, true, "登录成功", user);
    }

    private interface JsonHandler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static com.sun.net.httpserver.HttpHandler json(JsonHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    /** The user holding a login token (null when none); also read by PayEndpoints. */
    static JSONObject byToken(String token) {
        synchronized (USERS) {
            for (JSONObject user : USERS.values()) {
                if (token != null && token.equals(user.optString("accessToken"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The request inside {data: AES(json, secret), pw: RSA(secret)}. */
    private static JSONObject decryptEnvelope(Map<String, String> form) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            String secret = new String(rsa.doFinal(Base64.getDecoder().decode(form.get("pw"))), StandardCharsets.UTF_8);
            return new JSONObject(AESUtil.decrypt(form.get("data"), secret));
        } catch (Exception e) {
            return null;
        }
    }

    private static String apiKey16() {
        return CommonConfig.getInstance().getApiKey().substring(0, 16);
    }

    private static void reply(HttpExchange exchange, boolean succ, String msg, Object data) throws IOException {
        try {
            JSONObject body = new JSONObject().put("succ", succ).put("msg", msg);
            if (data != null) {
                body.put("data", data);
            }
            StandInServer.send(exchange, 200, "application/json", body.toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
