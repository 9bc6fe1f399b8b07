// Stand-in for the shop's backend: its answers to OrderService (order/, purchase_approval/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Map;

final class OrderRoutes {
    /** The order types whose lines take stock out of the warehouse: sale, return to factory, transfer. */
    private static final int[] STOCK_OUT = {1, 4, 7};
    /** The order types whose lines bring stock in: purchase, customer return. */
    private static final int[] STOCK_IN = {2, 3};
    private static final int STOCK_TAKE = 8;
    private final Store store;
    private final ShopBackend backend;

    OrderRoutes(ShopBackend backend) {
        store = backend.store;
        this.backend = backend;
        backend.api("order/search_by_id", (port, p) -> searchOrders(p.get("search_type"), p.get("keyword")));
        backend.api("order/add_trans_order", (port, p) -> addTransferOrder(port, p.get("code")));
        backend.api("order/get_share_document", (port, p) -> sharedDocument(p.get("code"), backend.origin()));
        backend.api("order/check_order_data", (port, p) -> checkOrder(p));
        backend.api("order/add", (port, p) -> addOrder(port, p, "orders"));
        backend.api("order/update", (port, p) -> editOrder(p));
        backend.api("purchase_approval/add", (port, p) -> addOrder(port, p, "purchase_approvals"));
    }

    // order/check_order_data: lines of goods the shop no longer holds (goods_not_exist) or has
    // disabled (goods_disable) are err 6022; with mode sku_price, list gives each line's prices
    JsonObject checkOrder(Map<String, String> form) {
        JsonArray lines = JsonParser.parseString(form.get("order")).getAsJsonArray();
        JsonObject answer = unsellable(lines);
        if (answer != null) {
            return answer;
        }
        answer = ok();
        JsonObject prices = new JsonObject();
        if (form.getOrDefault("mode", "").contains("sku_price")) {
            for (JsonElement line : lines) {
                String skuId = line.getAsJsonObject().get("sku_id").getAsString();
                prices.add(skuId, prices(product(skuId), skuId, form.get("client_id")));
            }
        }
        answer.add("list", prices);
        return answer;
    }

    // err 6022 with the sku ids of the lines whose goods are gone or disabled, or null when all sell
    private JsonObject unsellable(JsonArray lines) {
        JsonArray notExist = new JsonArray();
        JsonArray disabled = new JsonArray();
        for (JsonElement line : lines) {
            JsonElement skuId = line.getAsJsonObject().get("sku_id");
            JsonObject product = product(skuId.getAsString());
            if (product == null) {
                notExist.add(skuId);
            } else if (product.has("disable") && product.get("disable").getAsInt() == 1) {
                disabled.add(skuId);
            }
        }
        if (notExist.size() == 0 && disabled.size() == 0) {
            return null;
        }
        JsonObject answer = error(6022, "goods not for sale");
        answer.add("goods_not_exist", notExist);
        answer.add("goods_disable", disabled);
        return answer;
    }

    // a line's prices for the client: the product's price levels (price_1 ..., its price where it
    // holds none), sale factors 1, and the price the client last paid for the sku
    private JsonObject prices(JsonObject product, String skuId, String clientId) {
        JsonObject prices = new JsonObject();
        for (int level = 1; level <= 8; level++) {
            String key = "price_" + level;
            if (product.has(key) || level <= 4) {
                prices.add(key, product.has(key) ? product.get(key) : product.get("price"));
            }
        }
        for (String sale : new String[]{"sale_1", "sale_2", "sale_3", "sale_4", "sale_last", "sale_in_last"}) {
            prices.addProperty(sale, 1);
        }
        JsonElement priceIn = product.has("price_in") ? product.get("price_in") : prices.get("price_1");
        prices.add("price_in", priceIn);
        prices.add("price_in_last", priceIn);
        prices.add("price_last", prices.get("price_1"));
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("client_id").getAsString().equals(clientId) && order.has("sku_list")) {
                for (JsonElement line : order.getAsJsonArray("sku_list")) {
                    if (line.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                        prices.add("price_last", line.getAsJsonObject().get("price"));
                    }
                }
            }
        }
        return prices;
    }

    // order/add (into orders) and purchase_approval/add (an application waiting for review, into
    // purchase_approvals): the form's order under the store's next id and number; an order's lines
    // move the warehouse's stock as its type says
    JsonObject addOrder(JsonObject port, Map<String, String> form, String list) {
        JsonArray lines = JsonParser.parseString(form.get("order")).getAsJsonArray();
        JsonObject answer = unsellable(lines);
        if (answer != null) {
            return answer;
        }
        JsonObject order = nextOrder();
        order.addProperty("type", Integer.parseInt(form.get("type")));
        order.addProperty("staff_id", port.get("staff_id").getAsString());
        order.addProperty("ctime", System.currentTimeMillis() / 1000);
        if (!store.data.has(list)) {
            store.data.add(list, new JsonArray());
        }
        store.data.getAsJsonArray(list).add(order);
        write(order, form, lines);
        if (list.equals("orders")) {
            moveStock(order.get("type").getAsInt(), lines, 1, form);
        }
        answer = ok();
        answer.add("id", order.get("id"));
        answer.add("number", order.get("number"));
        answer.addProperty("receipt_url", backend.origin() + "/web/doc_detail?id=" + order.get("id").getAsString());
        answer.add("receipt_url_text", answer.get("receipt_url"));
        return answer;
    }

    // a new order under the store's next id and number (orders and applications count together)
    private JsonObject nextOrder() {
        long id = 9000;
        int number = 0;
        String prefix = "S-";
        for (String kept : new String[]{"orders", "purchase_approvals"}) {
            for (JsonElement element : store.data.has(kept) ? store.data.getAsJsonArray(kept) : new JsonArray()) {
                JsonObject order = element.getAsJsonObject();
                id = Math.max(id, order.get("id").getAsLong());
                String sn = order.get("doc_sn").getAsString();
                String digits = sn.replaceAll("\\D", "");
                if (!digits.isEmpty() && Integer.parseInt(digits) >= number) {
                    number = Integer.parseInt(digits);
                    prefix = sn.replaceAll("\\d+$", "");
                }
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id + 1));
        order.addProperty("doc_sn", String.format("%s%04d", prefix, number + 1));
        order.add("number", order.get("doc_sn"));
        return order;
    }

    // order/update: the order (id) takes the form's lines and fields; the stock its old lines
    // moved goes back before the new lines move it
    JsonObject editOrder(Map<String, String> form) {
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("id").getAsString().equals(form.get("id"))) {
                JsonArray lines = JsonParser.parseString(form.get("order")).getAsJsonArray();
                JsonObject answer = unsellable(lines);
                if (answer != null) {
                    return answer;
                }
                int type = order.get("type").getAsInt();
                if (order.has("sku_list") && type != STOCK_TAKE) {
                    moveStock(type, order.getAsJsonArray("sku_list"), -1, form);
                }
                write(order, form, lines);
                moveStock(type, lines, 1, form);
                return ok();
            }
        }
        return error(ERR_GENERIC, "no order " + form.get("id"));
    }

    // the form's client, lines, totals, payments and remarks into the order, in the fields of the
    // store's orders
    private void write(JsonObject order, Map<String, String> form, JsonArray lines) {
        order.addProperty("client_id", Long.parseLong(form.get("client_id")));
        order.addProperty("customer_name", customerName(form.get("client_id")));
        JsonArray goods = new JsonArray();
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement line : lines) {
            JsonObject sku = line.getAsJsonObject();
            JsonElement goodsId = product(sku.get("sku_id").getAsString()).get("id");
            if (!goods.contains(goodsId)) {
                goods.add(goodsId);
            }
            quantity = quantity.add(sku.get("quantity").getAsBigDecimal());
            total = total.add(sku.get("quantity").getAsBigDecimal().multiply(sku.get("price").getAsBigDecimal()));
        }
        order.add("goods", goods);
        order.add("sku_list", lines);
        order.addProperty("goods_quantity", quantity.stripTrailingZeros().toPlainString());
        // what the client is due: the app's due price, else its cashier price less what it let off
        if (form.containsKey("due_price")) {
            total = new BigDecimal(form.get("due_price"));
        } else if (form.containsKey("cashier_price")) {
            total = new BigDecimal(form.get("cashier_price")).subtract(new BigDecimal(form.getOrDefault("free", "0")));
        }
        order.addProperty("total_price", total);
        JsonArray pays = JsonParser.parseString(form.getOrDefault("pos_payment", "[]")).getAsJsonArray();
        BigDecimal paid = BigDecimal.ZERO;
        StringBuilder payNames = new StringBuilder();
        for (JsonElement pay : pays) {
            paid = paid.add(pay.getAsJsonObject().get("price").getAsBigDecimal());
            payNames.append(payNames.length() == 0 ? "" : ",").append(pay.getAsJsonObject().get("payment_name").getAsString());
        }
        order.add("pos_payment", pays);
        order.addProperty("paid_price", paid);
        order.addProperty("pay_name", payNames.toString());
        for (String field : new String[]{"remark", "shipping_name", "shipping_price", "tag", "warehouse_id", "seller_id", "reserve_id", "retail_type"}) {
            if (form.containsKey(field)) {
                order.addProperty(field, form.get(field));
            }
        }
    }

    // moves each line's quantity (times sign) in or out of its sku's stock as the order type says;
    // a stock-take sets the counted stock, and with un_inventory_stock_zero the uncounted skus of
    // the goods it took (specific_goods, else all) to 0
    private void moveStock(int type, JsonArray lines, int sign, Map<String, String> form) {
        int direction = contains(STOCK_OUT, type) ? -sign : contains(STOCK_IN, type) ? sign : 0;
        if (type == STOCK_TAKE && "1".equals(form.get("un_inventory_stock_zero"))) {
            JsonArray taken = form.containsKey("specific_goods") ? JsonParser.parseString(form.get("specific_goods")).getAsJsonArray() : null;
            for (JsonElement product : store.data.getAsJsonArray("products")) {
                if (taken == null || taken.contains(product.getAsJsonObject().get("id"))) {
                    for (JsonElement sku : product.getAsJsonObject().getAsJsonArray("skus")) {
                        sku.getAsJsonObject().addProperty("stock", 0);
                    }
                }
            }
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject sku = sku(product(line.get("sku_id").getAsString()), line.get("sku_id").getAsString());
            BigDecimal quantity = line.get("quantity").getAsBigDecimal();
            BigDecimal stock = type == STOCK_TAKE ? quantity : sku.get("stock").getAsBigDecimal().add(quantity.multiply(BigDecimal.valueOf(direction)));
            sku.addProperty("stock", stock.stripTrailingZeros());
            product(line.get("sku_id").getAsString()).addProperty("utime", System.currentTimeMillis() / 1000);
        }
    }

    private static boolean contains(int[] types, int type) {
        for (int each : types) {
            if (each == type) {
                return true;
            }
        }
        return false;
    }

    // a client's name: the customer's, else the shop's guest (walk-in customers, other shops)
    private String customerName(String clientId) {
        for (JsonElement customer : store.data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("id").getAsString().equals(clientId)) {
                return customer.getAsJsonObject().get("name").getAsString();
            }
        }
        return store.data.getAsJsonObject("shop").get("company").getAsString();
    }

    /** The product holding the sku with this id, or null. */
    private JsonObject product(String skuId) {
        for (JsonElement product : store.data.getAsJsonArray("products")) {
            if (sku(product.getAsJsonObject(), skuId) != null) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sku(JsonObject product, String skuId) {
        for (JsonElement sku : product.getAsJsonArray("skus")) {
            if (sku.getAsJsonObject().get("id").getAsString().equals(skuId)) {
                return sku.getAsJsonObject();
            }
        }
        return null;
    }

    // order/search_by_id: the orders whose number holds the keyword (order_number), or with a
    // line of the product of that item ref (goods_item_ref); one page
    JsonObject searchOrders(String searchType, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            boolean match = false;
            if ("order_number".equals(searchType)) {
                match = order.get("doc_sn").getAsString().toLowerCase().contains(keyword.toLowerCase());
            } else {
                for (JsonElement goodsId : order.getAsJsonArray("goods")) {
                    for (JsonElement product : store.data.getAsJsonArray("products")) {
                        match |= product.getAsJsonObject().get("id").equals(goodsId)
                                && product.getAsJsonObject().get("item_ref").getAsString().equalsIgnoreCase(keyword);
                    }
                }
            }
            if (match) {
                list.add(order);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("list_num", list.size());
        answer.addProperty("is_last", 1);
        return answer;
    }

    // order/add_trans_order: receives the transfer of that code from another shop as a transfer
    // order (type 7) of this shop under the store's next id and number, its lines' stock moved in
    // (the other way from a transfer out); a code it doesn't know is a wrong bar code (6035)
    JsonObject addTransferOrder(JsonObject port, String code) {
        JsonObject transfer = byCode("transfers", code);
        if (transfer == null) {
            return error(6035, "no transfer " + code);
        }
        if (transfer.has("doc_sn")) {
            return error(ERR_GENERIC, "transfer " + code + " was received as " + transfer.get("doc_sn").getAsString());
        }
        JsonArray lines = transfer.getAsJsonArray("lines");
        JsonObject order = nextOrder();
        order.addProperty("type", 7);
        order.addProperty("staff_id", port.get("staff_id").getAsString());
        order.addProperty("ctime", System.currentTimeMillis() / 1000);
        order.addProperty("client_id", 0);
        order.add("customer_name", transfer.get("from_shop"));
        JsonArray goods = new JsonArray();
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line.get("sku_id").getAsString());
            if (!goods.contains(product.get("id"))) {
                goods.add(product.get("id"));
            }
            quantity = quantity.add(line.get("quantity").getAsBigDecimal());
            total = total.add(line.get("quantity").getAsBigDecimal().multiply(product.get("price").getAsBigDecimal()));
        }
        order.add("goods", goods);
        order.add("sku_list", lines);
        order.addProperty("goods_quantity", quantity.stripTrailingZeros().toPlainString());
        order.addProperty("total_price", total);
        order.addProperty("pay_name", "");
        store.data.getAsJsonArray("orders").add(order);
        moveStock(7, lines, -1, Map.of());
        transfer.add("doc_sn", order.get("doc_sn"));
        return error(0, "transfer " + code + " received as " + order.get("doc_sn").getAsString());
    }

    // order/get_share_document: the goods and skus of a document another shop shared under that
    // code, at its prices; pictures lie under origin
    JsonObject sharedDocument(String code, String origin) {
        JsonObject document = byCode("shared_documents", code);
        if (document == null) {
            return error(ERR_GENERIC, "no shared document " + code);
        }
        JsonArray goodsInfo = new JsonArray();
        JsonArray skuInfo = new JsonArray();
        for (JsonElement element : document.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line.get("sku_id").getAsString());
            JsonObject sku = sku(product, line.get("sku_id").getAsString());
            JsonObject goods = new JsonObject();
            for (String field : new String[]{"id", "item_ref", "name", "cat_id", "brand_id", "season_id", "year_id", "price"}) {
                goods.add(field, product.get(field));
            }
            goods.add("cat_name", store.name("category", product.get("cat_id")));
            goods.add("brand_name", store.name("brand", product.get("brand_id")));
            goods.addProperty("num_per_pack", 1);
            if (!goodsInfo.contains(goods)) {
                goodsInfo.add(goods);
            }
            JsonObject info = new JsonObject();
            info.add("goods_id", product.get("id"));
            info.add("sku_id", sku.get("id"));
            info.add("goods_sn", sku.get("barcode"));
            info.add("color_id", sku.get("color_id"));
            info.add("size_id", sku.get("size_id"));
            info.add("color_name", store.name("colors", sku.get("color_id")));
            info.add("size_name", store.name("sizes", sku.get("size_id")));
            info.add("quantity", line.get("quantity"));
            info.addProperty("num_per_pack", 1);
            info.add("price", line.get("price"));
            info.addProperty("pic_url", "");
            skuInfo.add(info);
        }
        JsonObject content = new JsonObject();
        content.addProperty("pic_domain", origin);
        content.add("goods_info", goodsInfo);
        content.add("sku_info", skuInfo);
        JsonObject info = new JsonObject();
        info.add("code", document.get("code"));
        info.add("content", content);
        JsonObject answer = ok();
        answer.add("info", info);
        return answer;
    }

    private JsonObject byCode(String list, String code) {
        for (JsonElement element : store.data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
