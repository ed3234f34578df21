/*
 * Stand-in for the game's web server, which can't be had here. It listens on this machine at the
 * address of the app's data_url, other_apps_url and insert_url settings: /data answers the
 * challenge list and the suggested app of challenges.json, /apps the app list of apps.json (both
 * with the response tag set to 1), /icons/ serves the app icons, and /insert keeps and prints each
 * suggested challenge. A data file that can't be read is answered with an error (500).
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    public static final int PORT = 8765;

    private final HttpServer server;
    private final Path dir;
    /** Every challenge received at /insert, in the order they came. */
    public final List<String> suggestions = new CopyOnWriteArrayList<>();

    /** Starts serving the data files of dir. */
    public GameServer(Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/data", exchange -> sendTagged(exchange, "challenges.json"));
        server.createContext("/apps", exchange -> sendTagged(exchange, "apps.json"));
        server.createContext("/icons/", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(dir.resolve(exchange.getRequestURI().getPath().substring(1)))));
        server.createContext("/insert", this::insert);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void sendTagged(HttpExchange exchange, String file) throws IOException {
        String json;
        try {
            json = Files.readString(dir.resolve(file));
        } catch (IOException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String tagged = "{\"success\": 1, " + json.substring(json.indexOf('{') + 1);
        send(exchange, 200, "application/json; charset=utf-8", tagged.getBytes(StandardCharsets.UTF_8));
    }

    private void insert(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith("challenge=")) {
                String challenge = URLDecoder.decode(pair.substring("challenge=".length()), StandardCharsets.UTF_8);
                suggestions.add(challenge);
                System.out.println("Suggested challenge: " + challenge);
            }
        }
        send(exchange, 200, "application/json", "{\"success\": 1}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
