// Stand-in for the shop's backend (its data): one shop with its staff, the company's other shops with
// their warehouses' stock, the ports that bind a device to a staff login, plugins, payments,
// attributes, colours, sizes, products with SKUs, stock and
// barcodes, customers and language packs, read from stubs/backend/shop.json. Every answer is built
// from that data and the request, in the JSON shapes of the app's response beans (err 0 = success),
// by the route classes of each service (AccountRoutes, ProductRoutes, ...), which change the data in
// place.
// The shop's subscription is the licence server's: it ended on licence_until and nothing renews it.
// Paid plugins answer unpaid unless a test calls pay(pluginId); a payment at the pay gateway stays
// unpaid unless a test calls payCode(code). The shop is in maintenance only
// when a test calls maintain(...). The app's versions are those of the seed and those a test
// publishes (publish(...)).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    /** The interceptor's code for a key the server doesn't know (the app logs out). */
    static final int ERR_INVALID_KEY = 6011;
    /** The app's generic error code. */
    static final int ERR_GENERIC = 9994;
    /** A print the printer didn't take (the app still counts the call done). */
    static final int ERR_PRINT = 6040;

    final JsonObject data;
    final long loadedAt = System.currentTimeMillis() / 1000;
    final Set<Integer> paid = new HashSet<>();
    /** The print jobs the shop's printers accepted, oldest first: printer (sn), document (kind) and id. */
    public final List<JsonObject> printed = new ArrayList<>();
    /** The maintenance notice every call gets while the shop is in maintenance, else null. */
    JsonObject maintenance;
    /** The codes the gateway's customers have paid (payCode); a payment code pays once. */
    final Set<String> paidCodes = new HashSet<>();
    /** The SMS codes the pay gateway sent to the company account to confirm a refund, oldest first. */
    public final List<String> smsCodes = new ArrayList<>();
    /** The files uploaded to the backend by their names, which their URLs end in. */
    final Map<String, byte[]> files = new HashMap<>();

    public Store(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement plugin : data.getAsJsonArray("plugins")) {
            if (plugin.getAsJsonObject().get("paid").getAsBoolean()) {
                paid.add(plugin.getAsJsonObject().get("id").getAsInt());
            }
        }
    }

    /** Marks a paid plugin as bought; only tests call it. */
    public synchronized void pay(int pluginId) {
        paid.add(pluginId);
    }

    /**
     * The customer pays what code asks at the pay gateway: the QR code a pay/qrcode payment shows
     * (its code_url), or the payment code the customer's wallet shows to the cash desk's scanner
     * (pay/aggregate_pay then charges it). Only tests call it.
     */
    public synchronized void payCode(String code) {
        paidCodes.add(code);
    }

    /**
     * Puts the shop in maintenance (err 10000) or its data in the archive (10002), with this notice;
     * err 0 ends it. Only tests call it.
     */
    public synchronized void maintain(int err, String title, String content) {
        maintenance = err == 0 ? null : error(err, title);
        if (maintenance != null) {
            JsonObject info = new JsonObject();
            info.addProperty("title", title);
            info.addProperty("content", content);
            maintenance.add("info", info);
        }
    }

    /**
     * Releases a version of the app (its note; forced when it must be installed) with its package
     * file, served at the version's package name; only tests call it.
     */
    public synchronized void publish(String version, String note, boolean forced, byte[] packageFile) {
        JsonObject release = new JsonObject();
        release.addProperty("version", version);
        release.addProperty("date", LocalDate.now().toString());
        release.addProperty("note", note);
        release.addProperty("force", forced);
        release.addProperty("package", "packages/mcxd-" + version + ".apk");
        data.getAsJsonArray("app_versions").add(release);
        files.put(release.get("package").getAsString(), packageFile);
    }

    /** The port (device binding) that holds this key, or null. */
    JsonObject session(String key) {
        for (JsonElement port : data.getAsJsonArray("ports")) {
            if (key(port.getAsJsonObject()).equals(key)) {
                return port.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A port's login key: the same for as long as the device stays bound. It begins with 2; the
     * admin app's key of the same port begins with 1 (the app turns one into the other).
     */
    String key(JsonObject port) {
        return "2" + UUID.nameUUIDFromBytes((owner(port) + ":" + port.get("device_sn").getAsString())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The mask token that user/get_mask_token hands out for a key; the video server takes it. */
    static String maskToken(String key) {
        return "mask-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }

    /** The port whose key has this mask token, or null. */
    JsonObject maskSession(String token) {
        for (JsonElement port : data.getAsJsonArray("ports")) {
            if (maskToken(key(port.getAsJsonObject())).equals(token)) {
                return port.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sends a document (its kind and id) to the shop's printer sn and keeps the job; when the shop
     * has no such printer, the answer is err noPrinter and nothing is printed.
     */
    JsonObject print(String sn, String document, String id, int noPrinter) {
        for (JsonElement printer : data.getAsJsonArray("printers")) {
            if (printer.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                JsonObject job = new JsonObject();
                job.addProperty("sn", sn);
                job.addProperty("document", document);
                job.addProperty("id", id);
                printed.add(job);
                return ok();
            }
        }
        return error(noPrinter, "the shop has no printer " + sn);
    }

    /** A list answer that the shop's data holds nothing for (sku marks). */
    static JsonObject emptyList() {
        JsonObject answer = ok();
        answer.add("list", new JsonArray());
        return answer;
    }

    // the language server: the strings of lang, all of them when utime is older than the pack
    JsonObject languagePack(String lang, String utime) {
        JsonObject pack = data.getAsJsonObject("languages").getAsJsonObject(lang);
        JsonObject answer = ok();
        answer.addProperty("code", 0);
        answer.addProperty("utime", String.valueOf(loadedAt));
        answer.add("info", pack == null || since(utime) >= loadedAt ? new JsonObject() : pack);
        return answer;
    }

    /** The data owner of a port: its company and staff, like the app's port id. */
    String owner(JsonObject port) {
        return data.getAsJsonObject("shop").get("company_id").getAsString() + "_" + port.get("staff_id").getAsString();
    }

    static JsonObject ok() {
        return error(0, "");
    }

    static JsonObject error(int err, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err", err);
        answer.addProperty("msg", msg);
        return answer;
    }

    JsonObject saved(String text) {
        JsonObject value = new JsonObject();
        value.addProperty("data", text);
        value.addProperty("utime", String.valueOf(System.currentTimeMillis() / 1000));
        return value;
    }

    /** The customer or supplier with this id, or null. */
    JsonObject customer(String id) {
        for (JsonElement element : data.getAsJsonArray("customers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject staff(long id) {
        for (JsonElement element : data.getAsJsonArray("staff")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no staff " + id);
    }

    /** The company's shops: this one (shop), then the others (other_shops). */
    List<JsonObject> shops() {
        List<JsonObject> shops = new ArrayList<>();
        shops.add(data.getAsJsonObject("shop"));
        data.getAsJsonArray("other_shops").forEach(shop -> shops.add(shop.getAsJsonObject()));
        return shops;
    }

    /** What a shop's warehouse holds of the sku: this shop's is the sku's stock, another's its own list's (none is 0). */
    JsonElement stock(JsonObject shop, JsonObject sku) {
        if (shop == data.getAsJsonObject("shop")) {
            return sku.get("stock");
        }
        JsonElement held = shop.getAsJsonObject("stock").get(sku.get("id").getAsString());
        return held == null ? new JsonPrimitive(0) : held;
    }

    /** All rows for a first sync (utime not after the load, when the seed rows changed), else those changed since (their utime). */
    JsonArray changedSince(JsonArray rows, String utime) {
        if (since(utime) <= loadedAt) {
            return rows;
        }
        JsonArray changed = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().has("utime") && row.getAsJsonObject().get("utime").getAsLong() >= since(utime)) {
                changed.add(row);
            }
        }
        return changed;
    }

    /** Marks a row as written now, so that the next sync sends it. */
    static void touch(JsonObject row) {
        row.addProperty("utime", System.currentTimeMillis() / 1000);
    }

    /** The id after the highest of rows, for a new one. */
    static long nextId(JsonArray rows) {
        long id = 0;
        for (JsonElement row : rows) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsLong());
        }
        return id + 1;
    }

    static long since(String utime) {
        return utime == null || utime.isEmpty() ? 0 : Long.parseLong(utime);
    }

    /** The name of the entry with this id in an attribute list, or in the colours or sizes. */
    JsonElement name(String list, JsonElement id) {
        JsonElement entries = data.has(list) ? data.get(list) : data.getAsJsonObject("attributes").get(list);
        for (JsonElement entry : entries.getAsJsonArray()) {
            if (entry.getAsJsonObject().get("id").equals(id)) {
                return entry.getAsJsonObject().get("name");
            }
        }
        return new JsonPrimitive("");
    }

    /**
     * The client's orders that a document of docType looks back on, newest first: those of its type,
     * the sales for a return (3) or when none is given.
     */
    List<JsonObject> clientOrders(String clientId, String docType) {
        int type = docType == null || docType.equals("3") ? 1 : Integer.parseInt(docType);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("client_id").getAsString().equals(clientId) && order.get("type").getAsInt() == type) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparingLong((JsonObject order) -> order.get("ctime").getAsLong()).reversed());
        return orders;
    }

    static int seconds(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
    }

    static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** One row of the array formats: every cell as text. */
    static JsonArray row(Object... cells) {
        JsonArray row = new JsonArray();
        for (Object cell : cells) {
            row.add(cell instanceof JsonElement ? ((JsonElement) cell).getAsString() : String.valueOf(cell));
        }
        return row;
    }
}
