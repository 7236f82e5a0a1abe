package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ERP server that the app talks to; it is not that server. A small HTTP server on
 * loopback that answers the app's calls (SalesApi, ApiInterface, CoreApi) and does their work on
 * data kept in memory, seeded from the JSON files in stubs/erpstub/data.
 *
 * Start it from the project root:
 * mvn -q compile exec:java -Dexec.mainClass=erpstub.ErpServer -Derpstub.port=8018
 * The port comes from the system property erpstub.port, else the environment variable
 * ERPSTUB_PORT, else 8018 (0: any free port); the data folder from erpstub.data, else
 * stubs/erpstub/data. The app finds it through its server URL setting (ApiConfig.setBaseUrl).
 *
 * More calls: a class registers handlers with route(method, path, handler), as SalesRoutes does,
 * and start() calls its register method. A path has no leading slash; one ending in "/" matches
 * every path below it. Every handler shares the server's ErpStore (field store). Each request must
 * name the app (header client_id, the store's appId), and the sales and file calls, like a user's
 * core calls, a signed-in session (the login's cookie), or the reply is 401.
 */
public class ErpServer {

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /**
     * One request. A handler throwing IllegalArgumentException answers 400 with its message.
     */
    public static class Call {
        public final String method;
        public final String path;
        public final Headers headers;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(1);
            headers = exchange.getRequestHeaders();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            body = exchange.getRequestBody().readAllBytes();
        }

        /**
         * A header, else a query parameter of that name; null when neither is there.
         */
        public String param(String name) {
            String value = headers.getFirst(name);
            return value != null ? value : query.get(name);
        }

        public String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException(name + " is required");
            }
            return value;
        }

        public long number(String name, long absent) {
            String value = param(name);
            return value == null || value.isEmpty() ? absent : (long) Double.parseDouble(value);
        }

        /**
         * The last segment of the path, e.g. the id of "jsf/rfws/file/download/12".
         */
        public long pathId() {
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        }
    }

    public static class Reply {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public static Reply text(String text) {
            return new Reply(200, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(Object value) {
            return text(JSON.toJSONString(value)).header("Content-Type", "application/json; charset=UTF-8");
        }

        public static Reply error(int status, String message) {
            JSONObject json = new JSONObject();
            json.put("message", message);
            return new Reply(status, json.toJSONString().getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public final ErpStore store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    public ErpServer(int port, ErpStore store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /**
     * A server with every call of the app, seeded from the data folder, already answering.
     */
    public static ErpServer start(int port) throws IOException {
        ErpServer server = new ErpServer(port, new ErpStore(System.getProperty("erpstub.data", "stubs/erpstub/data")));
        SalesRoutes.register(server);
        FileRoutes.register(server);
        // The sales and file calls answer a signed-in session only, as the core calls of a user do.
        server.routes.replaceAll((key, handler) -> CoreRoutes.signedIn(server.store, handler));
        CoreRoutes.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String port = System.getProperty("erpstub.port", System.getenv().getOrDefault("ERPSTUB_PORT", "8018"));
        System.out.println("ERP server stand-in at " + start(Integer.parseInt(port)).url());
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /**
     * The base URL for ApiConfig.setBaseUrl, e.g. "http://127.0.0.1:8018/".
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private Reply dispatch(Call call) throws Exception {
        if (!store.appId.equals(call.headers.getFirst("client_id"))) {
            return Reply.error(401, "Unknown app: sign in again");
        }
        String key = call.method + " " + call.path;
        Handler handler = routes.get(key);
        for (int slash = key.lastIndexOf('/'); handler == null && slash > 0; slash = key.lastIndexOf('/', slash - 1)) {
            handler = routes.get(key.substring(0, slash + 1));
        }
        return handler == null ? Reply.error(404, "No such call: " + key) : handler.handle(call);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(new Call(exchange));
        } catch (IllegalArgumentException e) {
            reply = Reply.error(400, e.getMessage());
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
