package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the text moderation (Baidu content censor) the backend forwards to: a text holding a word of the list
 * is refused (conclusionType 2), any other passes (1).
 */
final class Moderation implements HttpHandler {

    static final List<String> REFUSED_WORDS = List.of("赌博", "毒品", "色情", "暴力", "诈骗");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String text = StandInServer.form(exchange).getOrDefault("text", "");
        boolean refused = REFUSED_WORDS.stream().anyMatch(text::contains);
        StandInServer.send(exchange, 200, "application/json",
                refused ? "{\"conclusion\":\"不合规\",\"conclusionType\":2}" : "{\"conclusion\":\"合规\",\"conclusionType\":1}");
    }
}
