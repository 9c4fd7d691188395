package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Replacement for the app's backend, which can't be had here: a small JDK HttpServer on this
 * machine. It serves the files under stubs/backend/static and answers the profile card, upcoming
 * tests and logout calls from the users, sessions and tests of a data file such as
 * stubs/backend/data.json. A request's session is the "session" value of its Cookie header.
 */
public class BackendServer {

    private static final Path ROOT = Paths.get("stubs", "backend");
    private final HttpServer server;
    private final JsonObject data;

    public BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/static/", this::serveStatic);
        server.createContext("/api/profile_card", this::profileCard);
        server.createContext("/api/upcoming_tests", this::upcomingTests);
        server.createContext("/api/logout", this::logout);
        server.start();
    }

    public static JsonObject readData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(ROOT.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveStatic(HttpExchange exchange) throws IOException {
        Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(ROOT.resolve("static")) || !Files.isRegularFile(file)) {
            send(exchange, 404, error("not found"));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file));
    }

    private void profileCard(HttpExchange exchange) throws IOException {
        String userId = sessionUser(exchange);
        if (userId == null) {
            send(exchange, 401, error("session not known"));
            return;
        }
        JsonObject card = data.getAsJsonObject("users").getAsJsonObject(userId).deepCopy();
        card.addProperty("profile_image", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + card.get("profile_image").getAsString());
        send(exchange, 200, result(card));
    }

    /** Answers the tests whose sch_end lies in the posted "period", given as "MM:yyyy". */
    private void upcomingTests(HttpExchange exchange) throws IOException {
        String[] period = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("period").getAsString().split(":");
        JsonArray tests = new JsonArray();
        for (JsonElement test : data.getAsJsonArray("upcoming_tests")) {
            if (test.getAsJsonObject().get("sch_end").getAsString().startsWith(period[1] + "-" + period[0] + "-"))
                tests.add(test);
        }
        send(exchange, 200, result(tests));
    }

    private void logout(HttpExchange exchange) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        synchronized (data) {
            data.getAsJsonObject("sessions").remove(sessionId(cookie));
        }
        send(exchange, 200, result(new JsonObject()));
    }

    private String sessionUser(HttpExchange exchange) {
        String sessionId = sessionId(exchange.getRequestHeaders().getFirst("Cookie"));
        synchronized (data) {
            JsonElement user = data.getAsJsonObject("sessions").get(sessionId);
            return user == null ? null : user.getAsString();
        }
    }

    private static String sessionId(String cookie) {
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals("session"))
                    return nameValue[1];
            }
        }
        return "";
    }

    private static byte[] result(JsonElement payload) {
        JsonObject result = new JsonObject();
        result.add("data", payload);
        JsonObject envelope = new JsonObject();
        envelope.add("result", result);
        return envelope.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
