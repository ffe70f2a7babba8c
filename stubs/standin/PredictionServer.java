package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ciat.cgiar.org.tumaini.util.PartOfThePlantsConstants;

/**
 * Stand-in for the online prediction service (a server not to be had here), on 127.0.0.1. POST
 * /predict takes the form fields image (a Base64 image) and model (the plant part) and answers
 * [{"label","score","x1","y1","x2","y2"}] by the rules of standin.ImageRules in the image's
 * pixels: the detector's box and score, and the classifier's label on the box, from the part's
 * labelmap-classifier.txt. An unknown part or an image that does not decode answers 400.
 */
public final class PredictionServer {

    private PredictionServer() {
    }

    /** Serves the label maps of the given assets folder; answers the service's URL. */
    public static String start(Path assets) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/predict", exchange -> {
            try {
                answer(exchange, 200, predict(form(exchange), assets));
            } catch (IllegalArgumentException e) {
                answer(exchange, 400, e.getMessage());
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/predict";
    }

    private static String predict(Map<String, String> form, Path assets) throws IOException {
        String dir = PartOfThePlantsConstants.MODELS_MAP.get(String.valueOf(form.get("model")));
        if (dir == null) {
            throw new IllegalArgumentException("unknown model: " + form.get("model"));
        }
        List<String> labels = Files.readAllLines(assets.resolve(dir).resolve("labelmap-classifier.txt"));
        BufferedImage image = form.get("image") == null ? null
                : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(form.get("image"))));
        if (image == null) {
            throw new IllegalArgumentException("the image does not decode");
        }
        int width = image.getWidth(), height = image.getHeight();
        float[] found = ImageRules.detect(rgb(image, 0, 0, width, height, 1), width, height, 3);
        int x1 = (int) found[0], y1 = (int) found[1], x2 = (int) found[2], y2 = (int) found[3];
        String label = labels.get(ImageRules.classify(rgb(image, x1, y1, x2 - x1, y2 - y1, 255), labels.size()));
        return String.format(java.util.Locale.ROOT, "[{\"label\":\"%s\",\"score\":%.4f,\"x1\":%d,\"y1\":%d,\"x2\":%d,\"y2\":%d}]",
                label, found[4], x1, y1, x2, y2);
    }

    /** The red, green and blue of each pixel of the area, divided by scale. */
    private static float[] rgb(BufferedImage image, int left, int top, int width, int height, float scale) {
        float[] pixels = new float[width * height * 3];
        int at = 0;
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                int color = image.getRGB(x, y);
                pixels[at++] = ((color >> 16) & 0xff) / scale;
                pixels[at++] = ((color >> 8) & 0xff) / scale;
                pixels[at++] = (color & 0xff) / scale;
            }
        }
        return pixels;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                fields.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        return fields;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
