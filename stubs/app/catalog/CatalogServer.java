// Stand-in for the catalog server that can't be had here: a small HTTP server on 127.0.0.1 that
// serves the five calls of app.gs1.api.ProductApi by path (products, feedback, register,
// complaint_video, offers), the product images that its data names (a solid-colour PNG made for
// each path), and, standing in for the app store, the listing page that SplashActivity reads the
// newest version from. Products and store versions come from products.json beside this file;
// complaints, users and uploaded videos are kept while the server runs.
package app.catalog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class CatalogServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, JsonObject> products = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> versions = new HashMap<>();
    private final Path videoDir;
    private int videoCount;

    private CatalogServer(int port) throws IOException {
        JsonObject data = loadData();
        for (JsonElement product : data.getAsJsonArray("products")) {
            products.put(product.getAsJsonObject().get("gtin").getAsString(), product.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> app : data.getAsJsonObject("store").entrySet()) {
            versions.put(app.getKey(), app.getValue().getAsString());
        }
        videoDir = Files.createTempDirectory("catalog-videos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v5/products", serve(this::products));
        server.createContext("/api/v5/feedback", serve(this::feedback));
        server.createContext("/api/v5/register", serve(this::register));
        server.createContext("/api/v5/complaint_video", serve(this::complaintVideo));
        server.createContext("/api/v5/offers", serve(this::offers));
        server.createContext("/img/", serve(CatalogServer::image));
        server.createContext("/store/apps/details", serve(this::listing));
    }

    /** Starts a server on 127.0.0.1 at the given port, or at any free port for 0. */
    public static CatalogServer start(int port) throws IOException {
        CatalogServer catalog = new CatalogServer(port);
        catalog.server.start();
        return catalog;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Makes the store listing page show this version for the app id. */
    public void listVersion(String id, String version) {
        versions.put(id, version);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CatalogServer catalog = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(catalog.url());
    }

    // The data file's path is relative to the project directory, where Maven runs tests.
    private static JsonObject loadData() throws IOException {
        try (Reader reader = Files.newBufferedReader(
                Paths.get(System.getProperty("catalog.data", "stubs/app/catalog/products.json")), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    private interface Call {
        Reply answer(HttpExchange exchange, byte[] body) throws IOException;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body));
        }
    }

    // The API's apiId/apiKey query and the User-Agent are not looked at.
    private static HttpHandler serve(Call call) {
        return exchange -> {
            Reply reply;
            try {
                reply = call.answer(exchange, exchange.getRequestBody().readAllBytes());
            } catch (RuntimeException e) {
                reply = new Reply(400, "text/plain", "Bad request: " + e.getMessage());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        };
    }

    private static JsonObject jsonBody(byte[] body) {
        JsonObject object = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return object == null ? new JsonObject() : object;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    // Body: gtin, imei, latitude, longitude, device_id, device_token. Answers [product] or ["No Records"].
    // The product's images are named at this server's address and port.
    private Reply products(HttpExchange exchange, byte[] body) {
        JsonObject product = products.get(text(jsonBody(body), "gtin"));
        JsonArray answer = new JsonArray();
        if (product != null) {
            answer.add(product);
        } else {
            answer.add("No Records");
        }
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(answer).replace("http://127.0.0.1/img/", url() + "img/"));
    }

    // GET /img/<path>: a 64 x 48 PNG in one colour made from the path, so each image looks apart.
    private static Reply image(HttpExchange exchange, byte[] body) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 256f, 0.5f, 0.8f));
        canvas.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    // GET /store/apps/details?id=<app id>: a page in which SplashActivity's selector finds the
    // version listed for the app, or 404 for an app that is not listed.
    private Reply listing(HttpExchange exchange, byte[] body) {
        String id = "";
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("id=")) {
                id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
            }
        }
        String version = versions.get(id);
        if (version == null) {
            return new Reply(404, "text/plain", "No app " + id);
        }
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><div>"
                + "<div></div><div></div><div></div><div class=\"hAyfc\"><span></span>"
                + "<span><div><span>" + version + "</span></div></span></div></div></body></html>");
    }

    // Body: a ComplaintRequest. Answers {"success":[{"complaint_id":"<n>","message":"..."}]}.
    private Reply feedback(HttpExchange exchange, byte[] body) {
        JsonObject complaint = jsonBody(body);
        int id;
        synchronized (complaints) {
            complaints.add(complaint);
            id = complaints.size();
        }
        JsonObject status = new JsonObject();
        status.addProperty("complaint_id", String.valueOf(id));
        status.addProperty("message", "Your feedback is registered with reference number " + id + ".");
        return Reply.json(wrap("success", status));
    }

    // Body: a DeviceUser. Answers {"success":[{"message":"..."}]}, or {"errors":[{"code","message"}]}
    // when name or email_id is missing.
    private Reply register(HttpExchange exchange, byte[] body) {
        JsonObject user = jsonBody(body);
        JsonArray errors = new JsonArray();
        for (String key : new String[]{"name", "email_id"}) {
            if (text(user, key).isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("code", key);
                error.addProperty("message", key + " is required");
                errors.add(error);
            }
        }
        if (errors.size() > 0) {
            JsonObject answer = new JsonObject();
            answer.add("errors", errors);
            return Reply.json(answer);
        }
        synchronized (users) {
            users.put(text(user, "email_id"), user);
        }
        JsonObject status = new JsonObject();
        status.addProperty("message", "Thank you for registering, " + text(user, "name") + ".");
        return Reply.json(wrap("success", status));
    }

    // Multipart parts "video" (the file) and "gtin". Stores the file and answers its stored name
    // as plain text.
    private Reply complaintVideo(HttpExchange exchange, byte[] body) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return new Reply(400, "text/plain", "multipart body expected");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the file's bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        String fileName = "";
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int file = part.indexOf("filename=\"");
            if (key.equals("video") && file >= 0 && file < split) {
                fileName = part.substring(file + 10, part.indexOf('"', file + 10));
            }
            parts.put(key, data);
        }
        if (!parts.containsKey("video")) {
            return new Reply(400, "text/plain", "video part missing");
        }
        int dot = fileName.lastIndexOf('.');
        String extension = dot >= 0 ? fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : ".mp4";
        String stored;
        synchronized (this) {
            stored = parts.getOrDefault("gtin", "video").replaceAll("[^A-Za-z0-9]", "") + "_" + (++videoCount) + extension;
        }
        Files.write(videoDir.resolve(stored), parts.get("video").getBytes(StandardCharsets.ISO_8859_1));
        return new Reply(200, "text/plain; charset=utf-8", stored);
    }

    // Body: any map (gtin, mobile, ...). Answers that map with a message added.
    private Reply offers(HttpExchange exchange, byte[] body) {
        JsonObject answer = jsonBody(body);
        String mobile = text(answer, "mobile");
        answer.addProperty("message", mobile.isEmpty()
                ? "Offer request received." : "Offer request received for " + mobile + ".");
        return Reply.json(answer);
    }

    private static JsonObject wrap(String key, JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        return answer;
    }
}
