/*
 * Stand-in for the GardeTra server, for runs and tests only: the real server can't be had here.
 * Plain JDK, HTTPS on localhost with a self-signed certificate that keytool makes at the first start.
 * It answers the paths the app calls under /api/controller/v1 and takes Sentry envelopes at the DSN
 * it hands out. Its data (pairing code, controller, support, pilots, release) is read from a
 * properties file on each request; what it receives is stored in a folder.
 *
 *   java stubs/org/gardetra/stub/GardeTraServer.java PORT STORE_DIR [DATA_FILE]
 *
 * The certificate is kept in STORE_DIR/../keystore.p12 (password "changeit"): point the JVM's
 * javax.net.ssl.trustStore at it to trust the server.
 */
package org.gardetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GardeTraServer {
    static final String API = "/api/controller/v1";
    static final char[] PASSWORD = "changeit".toCharArray();

    final int port;
    final File store;
    final File data;
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    HttpsServer server;

    public GardeTraServer(int port, File store, File data) {
        this.port = port;
        this.store = store;
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 2 ? args[2] : "stubs/gardetra.properties");
        new GardeTraServer(port, new File(args[1]), data).start();
        System.out.println("GardeTra stand-in at https://localhost:" + port);
    }

    /** The keystore beside the store folder, made with keytool when it is missing. */
    static File keystore(File store) throws IOException, InterruptedException {
        File file = new File(store.getAbsoluteFile().getParentFile(), "keystore.p12");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gardetra", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start();
            if (process.waitFor() != 0) throw new IOException("keytool failed");
        }
        return file;
    }

    public GardeTraServer start() throws Exception {
        store.mkdirs();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore(store))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "{\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    Properties data() throws IOException {
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            properties.load(in);
        }
        return properties;
    }

    void handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Files.writeString(new File(store, "requests.log").toPath(), method + " " + path + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        Properties data = data();
        Matcher envelope = Pattern.compile("/api/([^/]+)/envelope/").matcher(path);
        if (envelope.matches() && method.equals("POST")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            File folder = new File(store, "envelopes");
            folder.mkdirs();
            Files.write(new File(folder, UUID.randomUUID() + ".envelope").toPath(), body);
            send(exchange, 200, "{}");
            return;
        }
        if (!path.startsWith(API)) {
            send(exchange, 404, "{\"message\":\"Not found\"}");
            return;
        }
        path = path.substring(API.length());
        if (path.equals("/pairing") && method.equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String code = field(body, "code");
            if (code == null || !code.equalsIgnoreCase(data.getProperty("code"))) {
                send(exchange, 400, "{\"message\":\"This code isn’t valid. Make a new one in GardeTra.\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            Files.writeString(new File(store, "paired.log").toPath(), field(body, "serial") + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            send(exchange, 200, "{\"token\":\"" + token + "\",\"group\":" + quote(data.getProperty("group")) + "}");
            return;
        }
        // The app downloads the release without its token.
        if (path.equals("/release/GardeTra.apk") && method.equals("GET")) {
            File apk = new File(this.data.getAbsoluteFile().getParentFile(), data.getProperty("release.apk"));
            if (!apk.isFile()) {
                send(exchange, 404, "{\"message\":\"No release\"}");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            byte[] bytes = Files.readAllBytes(apk.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        if (token == null || !tokens.contains(token)) {
            send(exchange, 401, "{\"message\":\"Not paired\"}");
            return;
        }
        if (path.equals("/pairing") && method.equals("DELETE")) {
            tokens.remove(token);
            send(exchange, 204, null);
        } else if (path.equals("/settings") && method.equals("GET")) {
            String dsn = "on".equals(data.getProperty("error_reports"))
                    ? "https://" + token.replace("-", "") + "@localhost:" + port + "/1" : null;
            send(exchange, 200, "{\"error_reports\":" + quote(dsn) + ",\"support\":" + quote(data.getProperty("support"))
                    + ",\"controller\":" + quote(data.getProperty("controller")) + "}");
        } else if (path.equals("/pilots") && method.equals("GET")) {
            send(exchange, 200, data.getProperty("pilots"));
        } else if (path.startsWith("/logs/") && method.equals("PUT")) {
            String name = URLDecoder.decode(path.substring(6), StandardCharsets.UTF_8);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body));
            if (!sha256.equalsIgnoreCase(exchange.getRequestHeaders().getFirst("X-SHA256"))) {
                send(exchange, 400, "{\"message\":\"The log's hash doesn't match.\"}");
                return;
            }
            File folder = new File(store, "logs");
            folder.mkdirs();
            Files.write(new File(folder, new File(name).getName()).toPath(), body);
            Files.writeString(new File(folder, new File(name).getName() + ".headers").toPath(),
                    "pilot=" + exchange.getRequestHeaders().getFirst("X-Pilot-Id") + "\ngroup="
                            + exchange.getRequestHeaders().getFirst("X-Group-Id") + "\n");
            send(exchange, 201, "{}");
        } else if (path.equals("/release") && method.equals("GET")) {
            send(exchange, 200, "{\"code\":" + data.getProperty("release.code") + ",\"name\":"
                    + quote(data.getProperty("release.name")) + "}");
        } else {
            send(exchange, 404, "{\"message\":\"Not found\"}");
        }
    }

    /** A string field of a flat JSON object, enough for the pairing request. */
    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
