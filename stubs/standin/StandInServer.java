package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the services this app calls and that can't be had here (its backend, file store, AI text service,
 * moderation and analytics hosts): one small HTTP server on 127.0.0.1. Each endpoint works from its request.
 * Starting it sets the system property {@link #SETTING} to its address; where that property is set, the app's
 * hosts are pointed at it.
 */
public final class StandInServer {

    public static final String SETTING = config.HostConfig.SETTING;

    private static StandInServer running;

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server once, on a free port, and points the app's hosts at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> send(exchange, 404, "text/plain", "no such endpoint"));
            server.createContext("/template_fill/", new TemplateFiles());
            running = new StandInServer(server);
            running.handle("/appOther/api/baidu/textCensor", new Moderation());
            AccountEndpoints.register(running);
            AiText.register(running);
            FileStore.register(running);
            PayEndpoints.register(running);
            ConfigEndpoints.register(running);
            FeedbackEndpoints.register(running);
            AnalyticsEndpoints.register(running);
            TemplateCatalog.register(running);
            server.start();
        }
        System.setProperty(SETTING, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds the endpoint at a path (the path of the URL the app builds, whatever its host). */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The fields of a form-encoded request body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
