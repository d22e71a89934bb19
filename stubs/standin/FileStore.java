package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the file store behind the online editor: an uploaded file gets an id and is kept; the editor's
 * registration is accepted for a known id; the file of an id is the one downloaded (pptedit/<id>.pptx); the editor
 * page of an id names its file.
 */
final class FileStore {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Map<String, String> names = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        FileStore store = new FileStore();
        server.handle("/upload", store::upload);
        server.handle("/weboffice/update", store::update);
        server.handle("/weboffice/edit", store::edit);
        server.handle("/pptedit/", store::download);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, exchange.getRequestBody().readAllBytes());
        names.put(id, query(exchange, "name"));
        StandInServer.send(exchange, 200, "application/json", "{\"fileId\":\"" + id + "\"}");
    }

    private void update(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(exchange);
        boolean known = files.containsKey(form.getOrDefault("fileId", ""));
        if (known) {
            names.put(form.get("fileId"), form.getOrDefault("fileName", ""));
        }
        StandInServer.send(exchange, 200, "application/json", "{\"succ\":" + known + "}");
    }

    private void edit(HttpExchange exchange) throws IOException {
        String id = query(exchange, "fileId");
        if (!files.containsKey(id)) {
            StandInServer.send(exchange, 404, "text/html", "<html><body>文件不存在</body></html>");
            return;
        }
        StandInServer.send(exchange, 200, "text/html", "<html><head><title>" + names.get(id) + "</title></head><body>"
                + names.get(id) + "</body></html>");
    }

    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = files.get(path.substring(path.lastIndexOf('/') + 1).replace(".pptx", ""));
        if (file == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such file");
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
