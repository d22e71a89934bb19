package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend's template list ({@code appOther/api/ppt/templateList}) and the thumbnail host
 * ({@code pptx-templates/thumbnails_v1/<icon>.png}): the list is built from the fill templates the app ships and
 * {@link TemplateFiles} serves (those whose slides carry the {@code {{...}}} placeholders): name, page count read from
 * the .pptx, icon = name, and the labels {@code template_fill/labels.properties} gives the name; a thumbnail is a PNG
 * of one solid block on white, in a colour of its own for each listed icon.
 */
final class TemplateCatalog {

    private TemplateCatalog() {
    }

    static void register(StandInServer server) {
        server.handle("/appOther/api/ppt/templateList", exchange ->
                StandInServer.send(exchange, 200, "application/json", new Gson().toJson(templates().values())));
        server.handle("/pptx-templates/thumbnails_v1/", TemplateCatalog::thumbnail);
    }

    /** Fill templates by name, those of the stand-in first. */
    static Map<String, Map<String, Object>> templates() throws IOException {
        Properties labels = new Properties();
        File labelFile = new File(TemplateFiles.DIRS[0], "labels.properties");
        if (labelFile.isFile()) {
            try (InputStream in = new FileInputStream(labelFile)) {
                labels.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        Map<String, Map<String, Object>> templates = new LinkedHashMap<>();
        for (File dir : TemplateFiles.DIRS) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".pptx"));
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().substring(0, file.getName().length() - ".pptx".length());
                int pages = fillTemplatePages(file);
                if (pages > 0 && !templates.containsKey(name)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("fileName", name);
                    item.put("icon", name);
                    item.put("pageCount", pages);
                    item.put("labels", new ArrayList<>(Arrays.asList(labels.getProperty(name, "").split(","))));
                    templates.put(name, item);
                }
            }
        }
        return templates;
    }

    /** The slide count of a template whose slides carry placeholders, else 0. */
    private static int fillTemplatePages(File file) throws IOException {
        try (InputStream in = new FileInputStream(file); XMLSlideShow ppt = new XMLSlideShow(in)) {
            for (XSLFSlide slide : ppt.getSlides()) {
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape && ((XSLFTextShape) shape).getText().contains("{{")) {
                        return ppt.getSlides().size();
                    }
                }
            }
        }
        return 0;
    }

    private static void thumbnail(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String icon = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.png$", "");
        int index = new ArrayList<>(templates().keySet()).indexOf(icon);
        if (index < 0) {
            StandInServer.send(exchange, 404, "text/plain", "no such thumbnail");
            return;
        }
        BufferedImage image = new BufferedImage(96, 108, BufferedImage.TYPE_INT_RGB);
        Graphics2D block = image.createGraphics();
        block.setColor(Color.WHITE);
        block.fillRect(0, 0, 96, 108);
        block.setColor(Color.getHSBColor(index * 0.618f % 1, 0.55f, 0.85f));
        block.fillRect(12, 20, 72, 68);
        block.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
