package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the pest and disease sample service (a server not to be had here): HTTPS on
 * 127.0.0.1 with a certificate made at start, speaking the JVM's default TLS versions (1.2 and
 * 1.3). POST /samples/tumaini?id_project=... keeps each GeoJSON feature collection it gets
 * and answers a JSON string saying what it registered; a body that is not such JSON (a feature
 * without its disease or coordinates among them) answers 500.
 * Starting it sets this JVM to trust its certificate.
 */
public final class PestDiseaseServer {

    /** The collections received, as sent. */
    public static final List<String> SAMPLES = new CopyOnWriteArrayList<>();

    private PestDiseaseServer() {
    }

    /** Answers the service's base URL. */
    public static String start() throws IOException, GeneralSecurityException, InterruptedException {
        File keyStore = File.createTempFile("pdp", ".p12");
        keyStore.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "pdp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", "standin").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/samples/tumaini", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String project = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^id_project=", "");
            try {
                StringBuilder registered = new StringBuilder();
                for (JsonElement feature : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("features")) {
                    JsonObject sample = feature.getAsJsonObject();
                    registered.append(registered.length() == 0 ? "" : "; ")
                            .append(sample.getAsJsonObject("properties").get("disease").getAsString()).append(" at ")
                            .append(sample.getAsJsonObject("geometry").get("coordinates"));
                }
                SAMPLES.add(body);
                PredictionServer.answer(exchange, 200, new Gson().toJson("Registered for " + project + ": " + registered));
            } catch (RuntimeException e) { // not JSON, or not a collection of features with a disease and coordinates
                PredictionServer.answer(exchange, 500, "Bad sample: " + e.getMessage());
            }
        });
        server.start();
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
