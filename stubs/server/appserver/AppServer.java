// Stand-in for the app's own server (usoue.php, upude2.php, GuideAds.php), which can't be had here
// (see README): listens on this machine and answers from stubs/server/data.json, keeping the clicks
// and sign-ups that it is sent in memory.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private static final Path DIR = Path.of("stubs/server");

    private final HttpServer server;
    private final JsonArray apps;
    /** Clicks counted by "from_pkg>to_pkg". */
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    public final List<JsonObject> signUps = Collections.synchronizedList(new ArrayList<>());

    /** Port 0 takes any free one. */
    public AppServer(int port) throws IOException {
        apps = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject().getAsJsonArray("apps");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upude2.php", exchange -> settings(exchange, JsonParser.parseString(body(exchange)).getAsJsonObject()));
        server.createContext("/GuideAds.php", exchange -> moreApps(exchange, form(body(exchange))));
        server.createContext("/usoue.php", exchange -> signUp(exchange, JsonParser.parseString(body(exchange)).getAsJsonObject()));
        server.createContext("/icon.png", exchange -> send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("icon.png"))));
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void settings(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject app = app(request.has("package") ? request.get("package").getAsString() : "");
        if (app == null) {
            error(exchange, 404, "unknown package");
        } else {
            send(exchange, 200, "application/json", app.get("settings").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** method GET lists the apps other than from_pkg; method ADD first counts a click of to_pkg from from_pkg. */
    private void moreApps(HttpExchange exchange, Map<String, String> form) throws IOException {
        String method = form.getOrDefault("method", ""), from = form.getOrDefault("from_pkg", "");
        if (method.equals("ADD")) {
            if (app(form.getOrDefault("to_pkg", "")) == null) {
                error(exchange, 404, "unknown to_pkg");
                return;
            }
            clicks.merge(from + ">" + form.get("to_pkg"), 1, Integer::sum);
        } else if (!method.equals("GET")) {
            error(exchange, 400, "unknown method");
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : apps) {
            JsonObject app = element.getAsJsonObject();
            if (!app.get("package").getAsString().equals(from)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", app.get("name").getAsString());
                row.addProperty("icon", baseUrl() + app.get("icon").getAsString());
                row.addProperty("url", "https://play.google.com/store/apps/details?id=" + app.get("package").getAsString());
                data.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void signUp(HttpExchange exchange, JsonObject user) throws IOException {
        JsonObject stored = user.deepCopy();
        synchronized (signUps) {
            signUps.add(stored);
            stored.addProperty("id", signUps.size());
        }
        send(exchange, 200, "application/json", stored.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject app(String packageName) {
        for (JsonElement element : apps) {
            if (element.getAsJsonObject().get("package").getAsString().equals(packageName)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        send(exchange, code, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
