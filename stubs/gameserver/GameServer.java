/* Stand-in for the game's own server: third login, create order and verify order, on this machine. */
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

    private static HttpServer server;
    private static final Set<String> orders = ConcurrentHashMap.newKeySet();

    /** Starts once per process, at the host and port of the game's base URL. */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            Map<?, ?> request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
            String path = exchange.getRequestURI().getPath().substring(uri.getPath().length());
            Map<String, Object> answer = new HashMap<>();
            if (path.equals("login/third") && has(request, answer, "access_token", "channel", "channelUid")) {
                answer.put("account", request.get("channel") + "_" + request.get("channelUid"));
            } else if (path.equals("order/create") && has(request, answer, "gameOrderId", "pay_type", "ptid")) {
                String platformOrderId = UUID.randomUUID().toString();
                orders.add(platformOrderId);
                answer.put("platformOrderId", platformOrderId);
                answer.put("notify_url", baseUrl + "order/notify");
            } else if (path.equals("order/verify") && has(request, answer, "platformOrderId", "channelOrderId")) {
                answer.put("status", orders.contains(request.get("platformOrderId")) ? 200 : 404);
            }
            byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.isEmpty() ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Code 200, or 400 naming a missing field. */
    private static boolean has(Map<?, ?> request, Map<String, Object> answer, String... fields) {
        for (String field : fields) {
            if (request.get(field) == null || "".equals(request.get(field))) {
                answer.put("code", 400);
                answer.put("message", "缺少参数: " + field);
                return false;
            }
        }
        answer.put("code", 200);
        return true;
    }
}
