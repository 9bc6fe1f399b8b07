// Stand-in for the shop's backend server (which can't be had): an HTTP server on 127.0.0.1 that
// answers the app's API (base URL .../index.php/), its databox (.../databox) and its language server
// (.../language/) from a Store. Requests are the app's form posts and queries; every call but the
// logins and the terms carries the key that login handed out, else the answer is err 6011 (invalid
// key). While the Store is in maintenance, every call but an unbind gets its notice (err 10000/10002).
// A few API paths are web pages (HTML) for the key in their query.
// Paths it doesn't serve answer HTTP 404. The routes are grouped by the app's Retrofit service
// (AccountRoutes: AccountService, ProductRoutes: ProductService, ...), the databox's in DataboxRoutes.
// Used as the JVM's HTTP(S) proxy, it also receives what the app sends to other hosts (its fixed
// addresses): plain requests are answered by path, tunnels are refused.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public final class ShopBackend {
    private static final String API = "/index.php/";
    private static final String DATABOX = "/databox";
    private static final String LANGUAGE = "/language/";

    public final Store store;
    private final HttpServer server;
    private final Map<String, BiFunction<JsonObject, Map<String, String>, JsonObject>> routes = new HashMap<>();
    /** The routes answered without a key (login, terms): they get no port. */
    private final Set<String> open = new HashSet<>();
    private final Map<String, BiFunction<JsonObject, Map<String, String>, String>> pages = new HashMap<>();
    /** When set, each request and its err code are printed. */
    public boolean verbose;

    private ShopBackend(Store store) throws IOException {
        this.store = store;
        new AccountRoutes(this);
        new ProductRoutes(this);
        new AttributeRoutes(this);
        new PromotionRoutes(this);
        new CustomerRoutes(this);
        new OrderRoutes(this);
        new DataboxRoutes(this);
        new BeanRoutes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-backend");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a backend on a free port, seeded from stubs/backend/shop.json (or -Dbackend.data). */
    public static ShopBackend start() throws IOException {
        Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/shop.json"));
        ShopBackend backend = new ShopBackend(new Store(data));
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The API base URL, the value MMKVHelper keeps. */
    public String baseUrl() {
        return origin() + API;
    }

    /** The databox domain, server_domain_object's "databox". */
    public String databoxUrl() {
        return origin() + DATABOX;
    }

    /** The language server's base URL. */
    public String languageUrl() {
        return origin() + LANGUAGE;
    }

    /** Serves path under the API (.../index.php/) with route. */
    void api(String path, BiFunction<JsonObject, Map<String, String>, JsonObject> route) {
        routes.put(API + path, route);
    }

    /** Serves path under the API with route to callers without a key; route gets a null port. */
    void openApi(String path, BiFunction<JsonObject, Map<String, String>, JsonObject> route) {
        api(path, route);
        open.add(API + path);
    }

    /** Serves path under the API with route, an HTML page for the port of the key in its query. */
    void page(String path, BiFunction<JsonObject, Map<String, String>, String> route) {
        pages.put(API + path, route);
    }

    /** Serves path under the databox with route. */
    void databox(String path, BiFunction<JsonObject, Map<String, String>, JsonObject> route) {
        routes.put(DATABOX + path, route);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    String origin() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        BiFunction<JsonObject, Map<String, String>, String> page = pages.get(path);
        if (page != null) {
            String html;
            synchronized (store) {
                JsonObject port = store.session(params.get("key"));
                html = port == null ? null : page.apply(port, params);
            }
            send(exchange, html == null ? 403 : 200, "text/html; charset=utf-8", html == null ? "invalid key" : html);
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            answer = answer(path, params);
            if (answer == null) {
                status = 404;
                answer = Store.error(404, "not served: " + path);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = Store.error(500, String.valueOf(e));
        }
        if (verbose) {
            System.out.println("backend: " + exchange.getRequestMethod() + " " + path + " -> " + status + " err " + answer.get("err"));
        }
        send(exchange, status, "application/json; charset=utf-8", answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        if (path.startsWith(LANGUAGE)) {
            return store.languagePack(params.get("lang"), params.get("utime"));
        }
        BiFunction<JsonObject, Map<String, String>, JsonObject> route = routes.get(path);
        if (route == null) {
            return null;
        }
        synchronized (store) {
            // in maintenance every call but an unbind gets the notice
            if (store.maintenance != null && !path.equals(API + "user/unbind_staff")) {
                return store.maintenance;
            }
            if (open.contains(path)) {
                return route.apply(null, params);
            }
            JsonObject port = store.session(params.get("key"));
            if (port == null) {
                return Store.error(Store.ERR_INVALID_KEY, "invalid key");
            }
            return route.apply(port, params);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
