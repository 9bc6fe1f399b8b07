// Stand-in for the shop's backend server (which can't be had): an HTTP server on 127.0.0.1 that
// answers the app's API (base URL .../index.php/), its databox (.../databox) and its language server
// (.../language/) from a Store. Requests are the app's form posts and queries; every call but the
// logins and the terms carries the key that login handed out, else the answer is err 6011 (invalid
// key). While the Store is in maintenance, every call but an unbind gets its notice (err 10000/10002).
// A few API paths and the pages under /web/ are web pages (HTML) for the key in their query.
// Paths it doesn't serve answer HTTP 404; a file uploaded to it is served at its name. The routes
// are grouped by the app's Retrofit service (AccountRoutes: AccountService, ProductRoutes:
// ProductService, ...), the databox's in DataboxRoutes, the video server's (which takes the mask
// token instead of the key) in VideoRoutes.
// Used as the JVM's HTTP(S) proxy, it also receives what the app sends to other hosts (its fixed
// addresses): plain requests are answered by path; a tunnel (CONNECT, on tunnelPort) reaches the same
// routes over HTTPS, with the key pair the build made (target/backend.p12, for journal.example),
// which the JVM trusts as its trust store (javax.net.ssl.trustStore); another host fails its check.
// It keeps an idle connection open longer than the app's OkHttp pool (5 minutes), which reuses it
// without a retry, so it never closes one the app may still send on.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopBackend {
    static {
        // seconds an idle connection stays open (the JDK's server closes it after 30 by default)
        System.setProperty("sun.net.httpserver.idleInterval", "360");
    }

    private static final String API = "/index.php/";
    private static final String DATABOX = "/databox";
    private static final String LANGUAGE = "/language/";
    private static final String WEB = "/web/";

    public final Store store;
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnels;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "shop-backend");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, BiFunction<JsonObject, Map<String, String>, JsonObject>> routes = new HashMap<>();
    /** The routes answered without a key (login, terms): they get no port. */
    private final Set<String> open = new HashSet<>();
    /** The video server's paths: their calls carry the mask token (Authorization) instead of the key. */
    private final Set<String> masked = new HashSet<>();
    private final Map<String, BiFunction<JsonObject, Map<String, String>, String>> pages = new HashMap<>();
    /** When set, each request and its err code are printed. */
    public boolean verbose;

    private ShopBackend(Store store) throws IOException {
        this.store = store;
        new AccountRoutes(this);
        ProductRoutes products = new ProductRoutes(this);
        new AttributeRoutes(this);
        new PromotionRoutes(this);
        new CustomerRoutes(this);
        OrderRoutes orders = new OrderRoutes(this, products);
        DataboxRoutes databox = new DataboxRoutes(this);
        new ContractRoutes(this);
        new BeanRoutes(this);
        new RechargeRoutes(this);
        new AttachmentRoutes(this);
        new VideoRoutes(this);
        new WebPages(this, orders, databox);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::handle);
        secure.setExecutor(executor);
        tunnels = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    }

    /** TLS with the key pair of the JVM's trust store (the build's target/backend.p12). */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts a backend on a free port, seeded from stubs/backend/shop.json (or -Dbackend.data). */
    public static ShopBackend start() throws IOException {
        Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/shop.json"));
        ShopBackend backend = new ShopBackend(new Store(data));
        backend.server.start();
        backend.secure.start();
        backend.executor.execute(backend::acceptTunnels);
        return backend;
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
        }
    }

    /** The port of the HTTPS proxy (https.proxyPort): each CONNECT is tunnelled to the HTTPS listener. */
    public int tunnelPort() {
        return tunnels.getLocalPort();
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnels.accept();
                executor.execute(() -> tunnel(client));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    // answers the CONNECT request's head (up to its empty line), then copies bytes both ways between
    // the client and the HTTPS listener until either side ends
    private void tunnel(Socket client) {
        try (client; Socket https = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, c; matched < end.length() && (c = in.read()) >= 0; ) {
                matched = c == end.charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            executor.execute(() -> {
                try {
                    in.transferTo(https.getOutputStream());
                    https.shutdownOutput();
                } catch (IOException ignored) {
                    // the tunnel closed
                }
            });
            https.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // the tunnel closed
        }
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

    /** Serves path under the API for the video server, whose calls show the mask token instead of the key. */
    void video(String path, BiFunction<JsonObject, Map<String, String>, JsonObject> route) {
        routes.put(API + path, route);
        masked.add(API + path);
    }

    /** Serves the web page /web/name (and /web/name/<document>) with route, for the port of the key in its query. */
    void web(String name, BiFunction<JsonObject, Map<String, String>, String> route) {
        pages.put(WEB + name, route);
    }

    /** Serves path (of a fixed address the app names, through the proxy) with route, without a key. */
    void fixed(String path, BiFunction<JsonObject, Map<String, String>, JsonObject> route) {
        routes.put(path, route);
        open.add(path);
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
        byte[] file;
        synchronized (store) {
            file = store.files.get(path.substring(1));
        }
        if (file != null) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(path), file);
            return;
        }
        Map<String, String> params = new HashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        parse(exchange.getRequestURI().getRawQuery(), params);
        BiFunction<JsonObject, Map<String, String>, String> page = pages.get(path);
        if (page == null && path.startsWith(WEB) && path.lastIndexOf('/') >= WEB.length()) {
            page = pages.get(path.substring(0, path.lastIndexOf('/')));
        }
        if (page != null) {
            String html;
            synchronized (store) {
                JsonObject port = store.session(params.get("key"));
                html = port == null ? null : page.apply(port, params);
            }
            send(exchange, html == null ? 403 : 200, "text/html; charset=utf-8",
                    (html == null ? "invalid key" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            // only a form body is URL-encoded: multipart uploads and the video server's JSON are read as they are
            if (type != null && type.startsWith("multipart/form-data")) {
                parts(type, body, params);
            } else if (type != null && type.startsWith("application/json")) {
                JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                        .forEach(field -> params.put(field.getKey(), field.getValue().isJsonPrimitive()
                                ? field.getValue().getAsString() : field.getValue().toString()));
            } else {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            answer = answer(path, params, exchange.getRequestHeaders().getFirst("Authorization"));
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
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> params, String maskToken) {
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
            if (masked.contains(path)) {
                JsonObject port = store.maskSession(maskToken);
                return port == null ? VideoRoutes.reply(VideoRoutes.ERR_MASK_TOKEN, "mask token overdue") : route.apply(port, params);
            }
            JsonObject port = store.session(params.get("key"));
            if (port == null) {
                return Store.error(Store.ERR_INVALID_KEY, "invalid key");
            }
            return route.apply(port, params);
        }
    }

    // a multipart body: a text part's value under its name; a file part's bytes (as ISO-8859-1 text,
    // one char a byte) under its name, and its file name under name + ".filename"
    private static void parts(String type, byte[] body, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.length() - 2); // the CRLF before the next boundary
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher filename = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (filename.find()) {
                params.put(name.group(1), content);
                params.put(name.group(1) + ".filename", filename.group(1));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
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
