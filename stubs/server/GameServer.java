// Stand-in for the game's server, on this machine: it serves the files of a folder (pages, images,
// voices) and answers the payment endpoints. Start: java stubs/server/GameServer.java [port] [folder]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the files of a folder over HTTP on localhost and answers the payment lock and unlock
 * paths with OK, whatever is sent. Each request is recorded, in order, in requests. The payment
 * path takes an orderId from the form's data field and answers OK the first time an id is seen and
 * Processed after that.
 */
public class GameServer {
    private static final Pattern ORDER_ID = Pattern.compile("\"orderId\"\\s*:\\s*\"([^\"]+)\"");

    /** Each request as "METHOD path form", in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> orders = new HashSet<>();
    private final File folder;
    private final HttpServer server;

    public GameServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        String request = exchange.getRequestMethod() + " " + path + " " + form;
        requests.add(request);
        System.out.println(request);
        if (path.equals("/v1/sp/payment/lock") || path.equals("/v1/sp/payment/unlock")) {
            send(exchange, 200, "{\"result\":\"OK\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/v1/sp/payment")) {
            send(exchange, 200, ("{\"result\":\"" + payment(form.get("data")) + "\"}").getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(folder, path.equals("/") ? "index.html" : path.substring(1));
            if (file.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", String.valueOf(Files.probeContentType(file.toPath())));
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** OK for a new order, Processed for one seen before, NoOrderId for data without one. */
    private synchronized String payment(String data) {
        Matcher matcher = ORDER_ID.matcher(String.valueOf(data));
        if (!matcher.find()) {
            return "NoOrderId";
        }
        return orders.add(matcher.group(1)) ? "OK" : "Processed";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/www");
        new GameServer(port, folder);
        System.out.println("Game server on http://localhost:" + port + "/ serving " + folder);
    }
}
