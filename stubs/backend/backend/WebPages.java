// Stand-in for the shop's backend: its web pages (/web/...), which the app opens in its web screen
// with the key in the query: those the startup hands out in web_url (a document's detail, a
// stock-take's, the stock, the day's report, the pending orders to recover), a copied command's
// goods warehousing and the app's version list. Each is a plain HTML page computed from the Store
// for the document or range its query names.
// The versions' package files are served at their names (packages/...), without a key.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class WebPages {
    private final Store store;
    private final OrderRoutes orders;
    private final DataboxRoutes databox;

    WebPages(ShopBackend backend, OrderRoutes orders, DataboxRoutes databox) {
        store = backend.store;
        this.orders = orders;
        this.databox = databox;
        // a document's page (also at /web/doc_detail/<id>): the id in its query, doc_id or a receipt's id
        backend.web("doc_detail", (port, p) -> document(p.getOrDefault("doc_id", p.get("id"))));
        backend.web("inventory_detail", (port, p) -> document(p.get("doc_id")));
        // goods warehousing of a document that a copied command names (command/get_command_data)
        backend.web("import_receipt_order", (port, p) -> document(p.get("doc_id")));
        backend.web("inventory_preview", (port, p) -> stock());
        backend.web("daily_report", (port, p) -> dailyReport(p.get("date")));
        backend.web("recover_order", (port, p) -> pendingCarts(store.owner(port)));
        backend.page("web/version_list", (port, p) -> versions(p.get("version"), backend.origin()));
    }

    // web/version_list: the app's versions, newest first; those above the app's version link their
    // package for the app to download and install (obj-c::update::<link>)
    String versions(String appVersion, String origin) {
        List<JsonObject> versions = new ArrayList<>();
        store.data.getAsJsonArray("app_versions").forEach(version -> versions.add(version.getAsJsonObject()));
        versions.sort((a, b) -> compare(b.get("version").getAsString(), a.get("version").getAsString()));
        StringBuilder html = new StringBuilder("<ul>");
        for (JsonObject version : versions) {
            html.append("<li>").append(escape(version.get("version").getAsString())).append(" (")
                    .append(version.get("date").getAsString()).append("): ").append(escape(version.get("note").getAsString()));
            if (appVersion != null && compare(version.get("version").getAsString(), appVersion) > 0) {
                html.append(" <a href=\"obj-c::update::").append(escape(link(version, origin))).append("\">Update</a>");
            }
            html.append("</li>");
        }
        return page("Versions", html.append("</ul>").toString());
    }

    /** The newest of the store's versions above appVersion, or null (also when the app names none). */
    static JsonObject newest(Store store, String appVersion) {
        JsonObject newest = null;
        for (JsonElement element : store.data.getAsJsonArray("app_versions")) {
            String version = element.getAsJsonObject().get("version").getAsString();
            if (appVersion != null && compare(version, appVersion) > 0
                    && (newest == null || compare(version, newest.get("version").getAsString()) > 0)) {
                newest = element.getAsJsonObject();
            }
        }
        return newest;
    }

    /** Where a version's package file is served. */
    static String link(JsonObject version, String origin) {
        return origin + "/" + version.get("package").getAsString();
    }

    /** Orders dotted version numbers (2.74.10 after 2.74.4). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    // web/doc_detail, web/inventory_detail, web/import_receipt_order: the document's number,
    // customer, day, lines and total
    String document(String id) {
        JsonObject answer = orders.detail(id);
        if (answer.get("err").getAsInt() != 0) {
            return page("Document", "<p>No document " + escape(id) + "</p>");
        }
        JsonObject order = answer.getAsJsonObject("result");
        StringBuilder html = new StringBuilder("<p>").append(escape(order.get("customer_name").getAsString()))
                .append(", ").append(day(order.get("ctime").getAsLong())).append("</p><table>");
        for (JsonElement element : order.getAsJsonArray("sku_info")) {
            JsonObject line = element.getAsJsonObject();
            String name = "";
            for (JsonElement goods : order.getAsJsonArray("goods_info")) {
                if (goods.getAsJsonObject().get("id").equals(line.get("goods_id"))) {
                    name = goods.getAsJsonObject().get("name").getAsString() + " (" + goods.getAsJsonObject().get("item_ref").getAsString() + ")";
                }
            }
            BigDecimal quantity = line.get("quantity").getAsBigDecimal();
            BigDecimal price = line.get("price").getAsBigDecimal();
            html.append("<tr><td>").append(escape(name)).append("</td><td>").append(escape(line.get("color_name").getAsString()))
                    .append(" / ").append(escape(line.get("size_name").getAsString())).append("</td><td>")
                    .append(quantity.stripTrailingZeros().toPlainString()).append(" x ").append(money(price)).append("</td><td>")
                    .append(money(quantity.multiply(price))).append("</td></tr>");
        }
        html.append("</table><p>Total: ").append(money(order.get("total_price").getAsBigDecimal())).append("</p>");
        return page("#" + order.get("doc_sn").getAsString(), html.toString());
    }

    // web/inventory_preview: the stock the shop's warehouse holds of each product's skus
    String stock() {
        StringBuilder html = new StringBuilder("<table>");
        for (JsonElement element : store.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                html.append("<tr><td>").append(escape(product.get("name").getAsString())).append(" (")
                        .append(escape(product.get("item_ref").getAsString())).append(")</td><td>")
                        .append(escape(store.name("colors", sku.getAsJsonObject().get("color_id")).getAsString())).append(" / ")
                        .append(escape(store.name("sizes", sku.getAsJsonObject().get("size_id")).getAsString())).append("</td><td>")
                        .append(sku.getAsJsonObject().get("stock").getAsString()).append("</td></tr>");
            }
        }
        return page("Stock of " + store.data.getAsJsonObject("shop").getAsJsonObject("warehouse").get("name").getAsString(),
                html.append("</table>").toString());
    }

    // web/daily_report: the orders made on date (yyyy-MM-dd, today without one) and the day's sales
    String dailyReport(String date) {
        LocalDate day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
        BigDecimal sales = BigDecimal.ZERO;
        StringBuilder html = new StringBuilder("<table>");
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            boolean voided = order.has("disable") && order.get("disable").getAsInt() == 1;
            if (!voided && day(order.get("ctime").getAsLong()).equals(day)) {
                html.append("<tr><td>#").append(escape(order.get("doc_sn").getAsString())).append("</td><td>")
                        .append(escape(order.get("customer_name").getAsString())).append("</td><td>")
                        .append(money(order.get("total_price").getAsBigDecimal())).append("</td></tr>");
                if (order.get("type").getAsInt() == 1) {
                    sales = sales.add(order.get("total_price").getAsBigDecimal());
                }
            }
        }
        return page("Daily report " + day, html.append("</table><p>Sales: ").append(money(sales)).append("</p>").toString());
    }

    // web/recover_order: the carts the port parked on the server, which the app takes back
    // (recoveryPendingOrderV2)
    String pendingCarts(String owner) {
        StringBuilder html = new StringBuilder("<ul>");
        for (JsonElement cart : databox.carts(owner).getAsJsonArray("data")) {
            html.append("<li>").append(escape(cart.getAsJsonObject().get("key").getAsString())).append(", parked ")
                    .append(Instant.ofEpochSecond(cart.getAsJsonObject().get("utime").getAsLong())).append("</li>");
        }
        return page("Pending orders", html.append("</ul><p><a href=\"obj-c::system::recoveryPendingOrderV2::recovered::{}\">")
                .append("Recover them</a></p>").toString());
    }

    private static LocalDate day(long ctime) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(ctime), ZoneId.systemDefault());
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
