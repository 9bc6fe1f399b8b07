// Stand-in for the shop's backend server (which can't be had): an HTTP server on 127.0.0.1 that
// answers the app's API (base URL .../index.php/), its databox (.../databox) and its language server
// (.../language/) from a Store. Requests are the app's form posts and queries; every call but the
// device login carries the key that login handed out, else the answer is err 6011 (invalid key).
// Paths it doesn't serve answer HTTP 404. Used as the JVM's HTTP(S) proxy, it also receives what the app
// sends to other hosts (its fixed addresses): plain requests are answered by path, tunnels are refused.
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
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public final class ShopBackend {
    private static final String API = "/index.php/";
    private static final String DATABOX = "/databox";
    private static final String LANGUAGE = "/language/";

    public final Store store;
    private final HttpServer server;
    private final Map<String, BiFunction<JsonObject, Map<String, String>, JsonObject>> routes = new HashMap<>();
    /** When set, each request and its err code are printed. */
    public boolean verbose;

    private ShopBackend(Store store) throws IOException {
        this.store = store;
        // TESTS-A (main, products, product editing, stock)
        routes.put(API + "goods/batch_set_attribute", (port, p) -> store.setGoodsAttribute(p.get("filter"), p.get("attribute")));
        routes.put(API + "user/get_mask_token", (port, p) -> store.maskToken(p.get("key")));
        routes.put(API + "user/startup", (port, p) -> store.startup(port, origin()));
        routes.put(API + "user/get_attr", (port, p) -> store.attributes(p.get("type")));
        routes.put(API + "user/get_color", (port, p) -> store.colors());
        routes.put(API + "user/get_aggregate_pay", (port, p) -> store.aggregatePay());
        routes.put(API + "user/get_company_info", (port, p) -> store.companyInfo());
        routes.put(API + "user/get_bluetooth_info", (port, p) -> store.cloudPrinters());
        routes.put(API + "user/get_log_sts", (port, p) -> Store.ok());
        routes.put(API + "user/get_activity_pop", (port, p) -> store.popups());
        routes.put(API + "user/get_remain_work_time", (port, p) -> store.remainWorkTime(port, p.get("staff_id")));
        routes.put(API + "user/get_to_do_list", (port, p) -> store.transfersWaiting());
        routes.put(API + "goods/get_by_utime_new2", (port, p) -> store.goods(p.get("utime"), p.get("page"), p.get("page_num"), true));
        routes.put(API + "goods/get_sku_stock_by_utime", (port, p) -> store.goods(p.get("utime"), p.get("page"), p.get("page_num"), false));
        routes.put(API + "goods/get_size_group", (port, p) -> store.sizeGroups());
        routes.put(API + "goods/get_barcode_by_utime", (port, p) -> store.barcodes(p.get("utime")));
        routes.put(API + "attribute/get_sku_marks", (port, p) -> store.emptyList());
        routes.put(API + "promotion/get_by_order", (port, p) -> store.emptyList());
        routes.put(API + "customer/get", (port, p) -> store.customer(p.get("id")));
        routes.put(DATABOX + "/api/data/get", (port, p) -> store.databoxGet(store.owner(port), p.get("keys")));
        routes.put(DATABOX + "/api/data/save", (port, p) -> store.databoxSave(store.owner(port), p.get("data")));
        routes.put(DATABOX + "/api/shop_cart/list", (port, p) -> store.carts(store.owner(port)));
        routes.put(DATABOX + "/api/shop_cart/save", (port, p) -> store.saveCart(store.owner(port), p.get("data")));
        routes.put(DATABOX + "/api/shop_cart/del", (port, p) -> store.deleteCart(store.owner(port), p.get("shop_cart_key")));
        // TESTS-B (cart, payment, customers, orders)
        routes.put(API + "user/get_port_list", (port, p) -> store.portList());
        routes.put(API + "customer/get_by_order", (port, p) -> store.customerPage(p.get("page"), p.get("order"), p.get("isasc")));
        routes.put(API + "customer/add", (port, p) -> store.addCustomer(p));
        routes.put(API + "order/search_by_id", (port, p) -> store.searchOrders(p.get("search_type"), p.get("keyword")));
        routes.put(API + "customer/add_address", (port, p) -> store.addAddress(p));
        routes.put(API + "customer/get_client_address_by_client_id", (port, p) -> store.addresses(p.get("client_id")));
        routes.put(API + "user/get_tag_history_template_list", (port, p) -> store.tagTemplates(store.owner(port)));
        routes.put(API + "user/select_tag_history_template", (port, p) -> store.selectTagTemplate(store.owner(port), p.get("id")));
        routes.put(API + "analysis/get_tranRecords_by_client", (port, p) -> store.tradeRecords(p.get("id")));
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

    public int port() {
        return server.getAddress().getPort();
    }

    private String origin() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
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
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        if (path.equals(API + "user/device_login")) {
            return store.deviceLogin(params.get("device_sn"));
        }
        if (path.startsWith(LANGUAGE)) {
            return store.languagePack(params.get("lang"), params.get("utime"));
        }
        BiFunction<JsonObject, Map<String, String>, JsonObject> route = routes.get(path);
        if (route == null) {
            return null;
        }
        JsonObject port = store.session(params.get("key"));
        return port == null ? Store.error(Store.ERR_INVALID_KEY, "invalid key") : route.apply(port, params);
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
