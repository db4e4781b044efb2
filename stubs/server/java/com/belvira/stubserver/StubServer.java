// Stand-in server for the app's content API: an HTTP server on 127.0.0.1 that decrypts the "p" parameter the
// way CryptoUtils encrypts it, answers the API paths from Api, and serves uploads, pages and cover images.
package com.belvira.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    // The same key and IV as the app's CryptoUtils: the protocol of the "p" parameter and of chapter text.
    private static final byte[] KEY = "REPLACE_WITH_32_BYTE_AES_KEY_XXX".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "REPLACE_16B_IV__".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Api api;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private StubServer(int port, Content content) throws IOException {
        api = new Api(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server with the content of books.json; port 0 takes any free port. */
    public static StubServer start(int port) {
        try (InputStream in = openBooks()) {
            return new StubServer(port, Content.load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** books.json: the file named by -Dreader.stub.books, else stubs/server/books.json, else /books.json on the class path. */
    private static InputStream openBooks() throws IOException {
        File file = new File(System.getProperty("reader.stub.books", "stubs/server/books.json"));
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        InputStream in = StubServer.class.getResourceAsStream("/books.json");
        if (in == null) {
            throw new IOException("books.json not found: " + file.getAbsolutePath());
        }
        return in;
    }

    public static void main(String[] args) {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("[stub-server] content API on " + server.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for -Dreader.apps.host and -Dreader.static.host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last "sent" to this phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (api) {
            return api.lastSmsCode(phone);
        }
    }

    /** The order number (the "orders" value) of the recharge order created last, or null. */
    public String lastOrderId() {
        synchronized (api) {
            String last = null;
            for (String orderId : api.orders.keySet()) {
                last = orderId;
            }
            return last;
        }
    }

    /** Billing stand-in: only a test marks an order paid; credits its coins/beans (or VIP). False if not an unpaid order. */
    public boolean markOrderPaid(String orderId) {
        synchronized (api) {
            return api.markOrderPaid(orderId);
        }
    }

    /** Makes the user qualify for the quick-app bonus that /sign/toapp pays once; false for an unknown user. */
    public boolean grantQuickAppBonus(String uid, int beans) {
        synchronized (api) {
            return api.grantQuickAppBonus(uid, beans);
        }
    }

    /** Adds a username/password account for /login/login and returns its user id. */
    public String addAccount(String username, String password) {
        synchronized (api) {
            return api.addAccount(username, password).id;
        }
    }

    /** Sets what /edition/andriod answers (a url starting with / is served by this server, e.g. an uploaded file). */
    public void setVersion(int num, String url) {
        synchronized (api) {
            api.versionNum = num;
            api.versionUrl = url;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host;
            if ("PUT".equals(method) || ("POST".equals(method) && path.startsWith("/upload/"))) {
                uploads.put(path, body);
                send(exchange, 200, "application/json; charset=utf-8", Api.ok(null).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (uploads.containsKey(path)) {
                send(exchange, 200, contentType(path), uploads.get(path));
                return;
            }
            JsonElement page = api.content.object("pages").get(path);
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/cover/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", coverImage(path));
                return;
            }
            Map<String, String> plain = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                plain.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Map<String, String> p = decodeP(plain.get("p"));
            if (!p.containsKey("uid") && plain.containsKey("uid")) {
                p.put("uid", plain.get("uid"));
            }
            JsonObject answer;
            synchronized (api) {
                answer = api.handle(path, p, base);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, "application/json; charset=utf-8",
                    Api.fail(Api.ERROR, "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "p" is Base64 (with line breaks) of AES/CBC/PKCS5 over the JSON of a string map; plain JSON is taken as is. */
    static Map<String, String> decodeP(String p) {
        Map<String, String> map = new HashMap<>();
        if (p == null || p.trim().isEmpty()) {
            return map;
        }
        String json = p.trim();
        if (!json.startsWith("{")) {
            json = aesDecrypt(json.replaceAll("[\\r\\n]", "").replace(' ', '+'));
        }
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    static String aesEncrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad p parameter", e);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** A plain cover: one colour picked from the image name. */
    private static byte[] coverImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(180, 240, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, y < 200 ? color.getRGB() : color.darker().getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String contentType(String path) {
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
