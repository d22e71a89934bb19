package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's feedback and complaint services: feedback comes as a form, a complaint as multipart
 * (fields and an optional "file"). Each request is kept as received ({@link #feedback()}, {@link #complaints()});
 * the answer is code 200 when the required fields are there, 400 naming the missing one otherwise.
 */
public final class FeedbackEndpoints {

    static final String FEEDBACK = "/appOther/api/feedback/add";
    static final String COMPLAINT = "/appOther/api/complaint/upload";

    private static final List<Map<String, String>> FEEDBACK_RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final List<Complaint> COMPLAINTS_RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private FeedbackEndpoints() {
    }

    /** One complaint as received. */
    public static final class Complaint {
        public final Map<String, String> fields = new HashMap<>();
        public String fileName;
        public byte[] file;
    }

    public static List<Map<String, String>> feedback() {
        return FEEDBACK_RECEIVED;
    }

    public static List<Complaint> complaints() {
        return COMPLAINTS_RECEIVED;
    }

    static void register(StandInServer server) {
        server.handle(FEEDBACK, exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            String missing = missing(form, "package_name", "comments", "feedback_email");
            if (missing == null) {
                FEEDBACK_RECEIVED.add(form);
            }
            answer(exchange, missing);
        });
        server.handle(COMPLAINT, exchange -> {
            Complaint complaint = parse(exchange);
            String missing = complaint == null ? "multipart body" : missing(complaint.fields, "appBundle", "userId", "phoneNo", "reasons");
            if (missing == null) {
                COMPLAINTS_RECEIVED.add(complaint);
            }
            answer(exchange, missing);
        });
    }

    private static String missing(Map<String, String> fields, String... names) {
        for (String name : names) {
            if (fields.get(name) == null || fields.get(name).isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, String missing) throws IOException {
        String body = missing == null ? "{\"code\":\"200\",\"msg\":\"ok\"}"
                : "{\"code\":\"400\",\"msg\":\"" + missing + " required\"}";
        StandInServer.send(exchange, 200, "application/json", body);
    }

    /** The parts of a multipart/form-data body: text fields, and the part named "file". */
    private static Complaint parse(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Complaint complaint = new Complaint();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4)); // CRLF before the next delimiter
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                complaint.fileName = fileName;
                complaint.file = content.toByteArray();
            } else if (name != null) {
                complaint.fields.put(name, content.toString(StandardCharsets.UTF_8));
            }
            start = next;
        }
        return complaint;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
