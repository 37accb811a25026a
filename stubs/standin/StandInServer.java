// Plain stand-in for the servers the app and the ad library talk to, which can't be had here:
// the app's API (POST prod-api/blocked) and, through PolicyStandIn, the SDK's policy server. It
// listens on 127.0.0.1 only and keeps what it receives in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {
    private static HttpServer running;
    private static final List<JSONObject> BLOCKS = new ArrayList<>();

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port); a second call returns the running one.
     */
    public static synchronized HttpServer start(int port) {
        if (running != null) {
            return running;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/prod-api/blocked", StandInServer::blocked);
            PolicyStandIn.register(server);
            server.start();
            running = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Every block accepted so far, oldest first; each holds userId, blockedTime, blockedReason
     * and the bearer token it came with.
     */
    public static synchronized List<JSONObject> blocks() {
        return new ArrayList<>(BLOCKS);
    }

    /**
     * POST /prod-api/blocked with "Authorization: Bearer token" and a JSON body: records the block
     * and answers 200 with it (without the token); no token gives 401.
     */
    static void blocked(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (!"POST".equals(exchange.getRequestMethod()) || !"/prod-api/blocked".equals(exchange.getRequestURI().getPath())) {
            reply(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
        } else if (token.isEmpty()) {
            reply(exchange, 401, "{\"code\":401,\"msg\":\"no bearer token\"}");
        } else {
            try {
                JSONObject in = new JSONObject(body);
                JSONObject block = new JSONObject()
                        .put("userId", in.getString("userId"))
                        .put("blockedTime", in.getLong("blockedTime"))
                        .put("blockedReason", in.optString("blockedReason"));
                String answer = block.toString();
                synchronized (StandInServer.class) {
                    BLOCKS.add(block.put("token", token));
                }
                reply(exchange, 200, answer);
            } catch (JSONException e) {
                reply(exchange, 400, "{\"code\":400,\"msg\":\"bad block\"}");
            }
        }
    }

    static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: StandInServer <port>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("StandInServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
