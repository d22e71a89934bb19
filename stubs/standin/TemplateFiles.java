package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the file host's fill templates ({@code template_fill/<name>.pptx}, which the app downloads when a
 * template is not among its assets): serves those of {@code stubs/standin/template_fill} (templates the app does not
 * ship) and the app's own ones from {@code src/main/assets/template}.
 */
final class TemplateFiles implements HttpHandler {

    static final File[] DIRS = {new File("stubs/standin/template_fill"), new File("src/main/assets/template")};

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
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
