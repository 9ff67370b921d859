// Stand-in for the app's HTTP API server, which can't be had: a small JDK HttpServer on 127.0.0.1
// that answers the app's Retrofit calls in the envelope {"status", "message", "data"} from its own
// in-memory Store.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    public static final int SUCCESS = 2000;
    /** Token unknown or expired: the app's TokenInterceptor refreshes on it. */
    public static final int TOKEN_EXPIRED = 5005;
    /** A parameter is missing or can't be parsed. */
    public static final int BAD_REQUEST = 5024;
    /** The request is understood but refused; the app shows the message. */
    public static final int REFUSED = 5039;

    /** Handles one parsed request; returns the reply's data or throws a Failure. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** A reply that is a file rather than the JSON envelope; no bytes answer HTTP 404. */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A reply with a status other than 2000. */
    public static final class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        CommonEndpoints.register(server);
        ProductEndpoints.register(server);
        MainEndpoints.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("API stand-in at " + server.baseUrl());
    }

    /**
     * Registers an endpoint; a path without a leading "/" is taken from the root all the same. A path
     * ending in "/" also answers the paths below it that have no endpoint of their own.
     */
    public void on(String method, String path, Endpoint endpoint) {
        routes.put(method + " " + (path.startsWith("/") ? path : "/" + path), endpoint);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            // HEAD is answered as GET, headers only (see send)
            String method = exchange.getRequestMethod().equals("HEAD") ? "GET" : exchange.getRequestMethod();
            Endpoint endpoint = routes.get(method + " " + path);
            if (endpoint == null) {
                endpoint = routes.get(method + " " + path.substring(0, path.lastIndexOf('/') + 1));
            }
            if (endpoint == null) {
                exchange.getRequestBody().readAllBytes();
                boolean known = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path));
                send(exchange, known ? 405 : 404, "");
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data = endpoint.handle(Request.parse(exchange, store));
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    if (raw.bytes != null) {
                        exchange.getResponseHeaders().set("Content-Type", raw.type);
                    }
                    send(exchange, raw.bytes == null ? 404 : 200, raw.bytes == null ? new byte[0] : raw.bytes);
                    return;
                }
                reply.put("status", SUCCESS);
                reply.put("message", "success");
                reply.put("data", data);
            } catch (Failure f) {
                reply.put("status", f.status);
                reply.put("message", f.getMessage());
                reply.put("data", null);
            } catch (RuntimeException e) {
                send(exchange, 500, String.valueOf(e));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, gson.toJson(reply));
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        if (exchange.getRequestMethod().equals("HEAD")) {
            if (bytes.length > 0) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            }
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
