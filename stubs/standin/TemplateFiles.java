package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the file host's fill templates ({@code template_fill/<name>.pptx}, which the app downloads when a
 * template is not among its assets): serves those of {@code stubs/standin/template_fill} (templates the app does not
 * ship) and the app's own ones from {@code src/main/assets/template}. Keeps the names it served.
 */
final class TemplateFiles implements HttpHandler {

    static final File[] DIRS = {new File("stubs/standin/template_fill"), new File("src/main/assets/template")};

    /** The templates served, oldest first. */
    static final List<String> SERVED = new CopyOnWriteArrayList<>();

    /** Set by a test: the connection drops halfway through each part of a template asked for, as on a broken network. */
    static volatile boolean cutShort;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/template_fill/".length());
        File file = new File(DIRS[0], name);
        if (!file.isFile()) {
            file = new File(DIRS[1], name);
        }
        if (name.contains("/") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "no such template");
            return;
        }
        SERVED.add(name);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        if (cutShort) {
            // the part asked for ("Range: bytes=from-to"), told as a file host tells it, then the connection drops halfway
            byte[] bytes = Files.readAllBytes(file.toPath());
            String[] range = exchange.getRequestHeaders().getFirst("Range").substring("bytes=".length()).split("-");
            int from = Integer.parseInt(range[0]);
            int to = Integer.parseInt(range[1]);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            exchange.sendResponseHeaders(206, to - from + 1);
            exchange.getResponseBody().write(bytes, from, (to - from + 1) / 2);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
