// Stand-in for the shop's backend: its answers to ProductService (goods/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProductRoutes {
    private static final String[] STOCK_COLUMNS = {"num", "one_num", "one_store_stock", "one_sold_stock",
            "one_onway_stock", "one_pre_sell_stock", "one_pre_buy_stock"};
    /** The code of goods/check_item_ref and goods/add for a ref that another product has. */
    static final int ERR_ITEM_REF_TAKEN = 6020;
    /** The code for goods that the shop doesn't hold. */
    static final int ERR_NOT_EXIST = 6022;
    /** What a goods form sends beside the product's own fields. */
    private static final Set<String> NOT_FIELDS = Set.of("key", "id", "sku", "stock_is", "sale_edit_mode");
    /** The price tiers, sale factor and purchase price in the goods sync's rows. */
    private static final String[] PRICE_COLUMNS = {"price_1", "price_2", "price_3", "price_4", "sale", "price_in"};
    /** The bar-code type of a code that names one sku. */
    private static final int SKU_CODE = 4;
    private final Store store;

    ProductRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("goods/batch_set_attribute", (port, p) -> setGoodsAttribute(p.get("filter"), p.get("attribute")));
        backend.api("goods/get_by_utime_new2", (port, p) -> goods(p.get("utime"), p.get("page"), p.get("page_num"), true));
        backend.api("goods/get_sku_stock_by_utime", (port, p) -> goods(p.get("utime"), p.get("page"), p.get("page_num"), false));
        backend.api("goods/get_size_group", (port, p) -> sizeGroups());
        backend.api("goods/get_barcode_by_utime", (port, p) -> barcodes(p.get("utime")));
        backend.api("goods/check_item_ref", (port, p) -> checkItemRef(p.get("item_ref")));
        backend.api("goods/add", (port, p) -> addGoods(p));
        backend.api("goods/add_fast", (port, p) -> addGoodsFast(p));
        backend.api("goods/update", (port, p) -> updateGoods(p));
        backend.api("goods/add_attachment", (port, p) -> addGoodsAttachment(p));
        backend.api("goods/del_attachment", (port, p) -> AttachmentRoutes.delete(store, p.get("id")));
        backend.api("goods/get", (port, p) -> detail(p.get("id"), "1".equals(p.get("sale_history")) ? p.get("client_id") : null, p.get("doc_type")));
        backend.api("goods/printInventory", (port, p) -> printStock(p));
        // the result of a stock-take (doc_id) on the printer sn
        backend.api("goods/printFinalInventory", (port, p) -> store.print(p.get("sn"), "stock_take", p.get("doc_id"), ERR_PRINT));
        backend.api("goods/get_goods_sale_history", (port, p) -> saleHistory(p.get("sku_id"), p.get("client_id"), p.get("doc_type"), p.get("page"), p.get("page_num")));
    }

    // goods/check_item_ref: err 0 when no product has the ref, 6020 when one has
    JsonObject checkItemRef(String itemRef) {
        for (JsonElement product : store.data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("item_ref").getAsString().equals(itemRef)) {
                return error(ERR_ITEM_REF_TAKEN, "item ref " + itemRef + " is taken");
            }
        }
        return ok();
    }

    // goods/add: a new product of the fields sent, with a sku for each entry of "sku"; answers its id
    JsonObject addGoods(Map<String, String> p) {
        return create(p, p.getOrDefault("sku", "[]"));
    }

    // goods/add_fast: a product of its price and picture (img), under the ref sent or else its id, with one sku
    JsonObject addGoodsFast(Map<String, String> p) {
        Map<String, String> fields = new HashMap<>(p);
        fields.putIfAbsent("item_ref", String.valueOf(nextId(store.data.getAsJsonArray("products"))));
        fields.putIfAbsent("name", fields.get("item_ref"));
        return create(fields, "[{\"color_id\": 0, \"num\": 0}]");
    }

    // goods/update: the product's fields as sent, and a sku for each colour and size of "sku" it lacks
    JsonObject updateGoods(Map<String, String> p) {
        JsonObject product = product(p.get("id"));
        if (product == null) {
            return error(ERR_NOT_EXIST, "no goods " + p.get("id"));
        }
        setFields(product, p);
        if (p.containsKey("sku")) {
            addSkus(product, p.get("sku"));
        }
        touch(product);
        return ok();
    }

    // goods/add_attachment: a picture (image_name) or video (vid) attached to the product goods_id
    JsonObject addGoodsAttachment(Map<String, String> p) {
        if (product(p.get("goods_id")) == null) {
            return error(ERR_NOT_EXIST, "no goods " + p.get("goods_id"));
        }
        AttachmentRoutes.add(store, AttachmentRoutes.GOODS, p.get("goods_id"), p.get("type"), p.get("access_type"),
                p.get("image_name"), p.get("vid"));
        return ok();
    }

    /** A new product of the form's fields with a sku for each entry of the JSON list skus, unless its ref is taken. */
    private JsonObject create(Map<String, String> form, String skus) {
        JsonObject taken = checkItemRef(form.get("item_ref"));
        if (taken.get("err").getAsInt() != 0) {
            return taken;
        }
        JsonArray products = store.data.getAsJsonArray("products");
        JsonObject product = newProduct(nextId(products));
        setFields(product, form);
        addSkus(product, skus);
        touch(product);
        products.add(product);
        JsonObject answer = ok();
        answer.add("id", product.get("id"));
        return answer;
    }

    /** A product of this id whose fields are yet to be set: no ref, name, category, brand, season, year or skus. */
    private static JsonObject newProduct(long id) {
        JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("item_ref", "");
        product.addProperty("name", "");
        for (String attribute : new String[]{"cat_id", "brand_id", "season_id", "year_id"}) {
            product.addProperty(attribute, 0);
        }
        product.addProperty("price", 0);
        product.add("skus", new JsonArray());
        return product;
    }

    /** The product's own fields of a form: ids, prices and sale factors as numbers, the rest as text. */
    private static void setFields(JsonObject product, Map<String, String> form) {
        for (Map.Entry<String, String> field : form.entrySet()) {
            String name = field.getKey();
            if (NOT_FIELDS.contains(name)) {
                continue;
            }
            boolean number = (name.endsWith("_id") || name.startsWith("price") || name.startsWith("sale") || name.equals("num_per_pack"))
                    && field.getValue().matches("-?\\d+(\\.\\d+)?");
            if (number) {
                product.addProperty(name, new BigDecimal(field.getValue()));
            } else {
                product.addProperty(name, field.getValue());
            }
        }
    }

    /**
     * Adds a sku for each entry of the JSON list skus whose colour and size the product lacks: its
     * size by name (a new name joins the shop's sizes), num as its stock, goods_sn as its bar code.
     */
    private void addSkus(JsonObject product, String skus) {
        JsonArray productSkus = product.getAsJsonArray("skus");
        long nextSku = 1;
        for (JsonElement other : store.data.getAsJsonArray("products")) {
            nextSku = Math.max(nextSku, nextId(other.getAsJsonObject().getAsJsonArray("skus")));
        }
        for (JsonElement element : JsonParser.parseString(skus).getAsJsonArray()) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject sku = sent.deepCopy();
            sku.add("size_id", sizeId(sent.has("size_name") ? sent.get("size_name").getAsString() : null));
            sku.add("stock", sent.has("num") ? sent.get("num") : new JsonPrimitive(0));
            sku.addProperty("barcode", sent.has("goods_sn") ? sent.get("goods_sn").getAsString() : "");
            boolean held = false;
            for (JsonElement old : productSkus) {
                held |= old.getAsJsonObject().get("color_id").getAsLong() == sku.get("color_id").getAsLong()
                        && old.getAsJsonObject().get("size_id").getAsLong() == sku.get("size_id").getAsLong();
            }
            if (!held) {
                sku.addProperty("id", nextSku++);
                productSkus.add(sku);
            }
        }
    }

    /** The id of the shop's size of this name (0 for none), added to the sizes when new. */
    private JsonPrimitive sizeId(String name) {
        if (name == null || name.isEmpty()) {
            return new JsonPrimitive(0);
        }
        JsonArray sizes = store.data.getAsJsonArray("sizes");
        for (JsonElement size : sizes) {
            if (size.getAsJsonObject().get("name").getAsString().equals(name)) {
                return size.getAsJsonObject().get("id").getAsJsonPrimitive();
            }
        }
        JsonObject size = new JsonObject();
        size.addProperty("id", nextId(sizes));
        size.addProperty("name", name);
        sizes.add(size);
        return size.get("id").getAsJsonPrimitive();
    }

    /** The product with this id, or null. */
    JsonObject product(String id) {
        for (JsonElement element : store.data.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // goods/get: one product with its skus (prices, stock per warehouse, the client's sales when
    // historyClientId is given), sizes and bar codes; a product the shop doesn't hold is err 1000
    JsonObject detail(String id, String historyClientId, String docType) {
        JsonObject product = product(id);
        if (product == null) {
            return error(1000, "no goods " + id);
        }
        JsonObject info = new JsonObject();
        for (String field : new String[]{"id", "item_ref", "name", "cat_id", "price", "position_name"}) {
            if (product.has(field)) {
                info.add(field, product.get(field));
            }
        }
        prices(product, info);
        info.addProperty("num_per_pack", 1);
        info.addProperty("disable", 0);
        info.addProperty("dtime", 0);
        info.addProperty("ctime", store.loadedAt);
        String[][] attributes = {{"cat_info", "category", "cat_id"}, {"brand", "brand", "brand_id"},
                {"season", "season", "season_id"}, {"year", "year", "year_id"}};
        for (String[] attribute : attributes) {
            JsonObject entry = new JsonObject();
            entry.add("id", product.get(attribute[2]));
            entry.add("name", store.name(attribute[1], product.get(attribute[2])));
            info.add(attribute[0], entry);
        }
        JsonArray skus = new JsonArray();
        JsonArray barcodes = new JsonArray();
        JsonArray sizes = new JsonArray();
        JsonArray productSkus = product.getAsJsonArray("skus");
        for (int order = 0; order < productSkus.size(); order++) {
            JsonObject sku = productSkus.get(order).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", sku.get("id"));
            row.add("goods_id", product.get("id"));
            row.add("goods_sn", sku.get("barcode"));
            row.add("color_id", sku.get("color_id"));
            row.add("color_name", store.name("colors", sku.get("color_id")));
            row.add("size_id", sku.get("size_id"));
            row.add("size_name", store.name("sizes", sku.get("size_id")));
            row.addProperty("order_by", order);
            row.addProperty("dtime", 0);
            prices(product, row);
            // for each shop's warehouse, num, one_num and one_store_stock hold its stock, the other columns nothing
            for (JsonObject shop : store.shops()) {
                String warehouse = shop.getAsJsonObject("warehouse").get("id").getAsString();
                for (int column = 0; column < STOCK_COLUMNS.length; column++) {
                    row.add(STOCK_COLUMNS[column] + "_" + warehouse, column < 3 ? store.stock(shop, sku) : new JsonPrimitive(0));
                }
            }
            if (historyClientId != null) {
                List<JsonObject> sales = sales(sku.get("id").getAsString(), historyClientId, docType);
                JsonArray history = new JsonArray();
                sales.forEach(history::add);
                row.add("sale_history", history);
                row.addProperty("sale_total_quantity", total(sales, "total_quantity"));
                row.addProperty("sale_total_one_quantity", total(sales, "total_one_quantity"));
            }
            skus.add(row);
            JsonObject barcode = new JsonObject();
            barcode.add("id", sku.get("id"));
            barcode.addProperty("type", "4"); // an SKU code
            barcode.add("goods_id", product.get("id"));
            barcode.add("sku_id", sku.get("id"));
            barcode.add("color_id", sku.get("color_id"));
            barcode.add("barcode", sku.get("barcode"));
            barcode.addProperty("dtime", "0");
            barcodes.add(barcode);
            JsonObject size = new JsonObject();
            size.add("size_id", sku.get("size_id"));
            size.add("size_name", row.get("size_name"));
            if (!sizes.contains(size)) {
                sizes.add(size);
            }
        }
        info.add("sku", skus);
        info.add("barcodes", barcodes);
        info.add("size_list", sizes);
        JsonObject answer = ok();
        answer.add("info", info);
        return answer;
    }

    // goods/printInventory: the stock report of the range (specific_goods, else category_arr's
    // category, brand, year and season ids, all of them with select_intersection 1, any of them
    // with 0, else every product) on the printer sn: the products printed, without those out of
    // stock unless store_zero_print is 1
    JsonObject printStock(Map<String, String> form) {
        JsonArray specific = form.containsKey("specific_goods") ? JsonParser.parseString(form.get("specific_goods")).getAsJsonArray() : null;
        JsonObject ranges = form.containsKey("category_arr") ? JsonParser.parseString(form.get("category_arr")).getAsJsonObject() : new JsonObject();
        boolean all = "1".equals(form.get("select_intersection"));
        StringBuilder printed = new StringBuilder();
        for (JsonElement element : store.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean inRange = specific != null ? specific.contains(product.get("id")) : ranges.size() == 0 || all;
            for (Map.Entry<String, JsonElement> range : specific == null ? ranges.entrySet() : new JsonObject().entrySet()) {
                boolean match = range.getValue().getAsJsonArray().contains(product.get(range.getKey().equals("category") ? "cat_id" : range.getKey() + "_id"));
                inRange = all ? inRange && match : inRange || match;
            }
            BigDecimal stock = BigDecimal.ZERO;
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                stock = stock.add(sku.getAsJsonObject().get("stock").getAsBigDecimal());
            }
            if (inRange && (stock.signum() != 0 || "1".equals(form.get("store_zero_print")))) {
                printed.append(printed.length() == 0 ? "" : ",").append(product.get("id").getAsString());
            }
        }
        return store.print(form.get("sn"), "stock", printed.toString(), ERR_PRINT);
    }

    // the product's prices: price_1 .. price_4 its price unless it holds its own, price_5 ..
    // price_8 (promotion) only those it holds; sale factors 1; its purchase price (0 for none)
    private static void prices(JsonObject product, JsonObject into) {
        into.add("price_in", product.has("price_in") ? product.get("price_in") : new JsonPrimitive(0));
        for (int level = 1; level <= 8; level++) {
            String key = "price_" + level;
            if (product.has(key) || level <= 4) {
                into.add(key, product.has(key) ? product.get(key) : product.get("price"));
            }
        }
        for (String sale : new String[]{"sale", "sale_1", "sale_2", "sale_3", "sale_4"}) {
            into.addProperty(sale, 1);
        }
    }

    // goods/get_goods_sale_history: a page of the client's sales of the sku, newest first, and
    // the quantity of them all
    JsonObject saleHistory(String skuId, String clientId, String docType, String page, String pageNum) {
        List<JsonObject> sales = sales(skuId, clientId, docType);
        int size = pageNum == null ? 20 : Integer.parseInt(pageNum);
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(sales.size(), from + size); i++) {
            list.add(sales.get(i));
        }
        JsonObject answer = ok();
        answer.addProperty("sales_quantity_total", total(sales, "total_quantity"));
        answer.addProperty("list_num", sales.size());
        answer.add("list", list);
        answer.addProperty("is_last", from + size >= sales.size() ? 1 : 0);
        return answer;
    }

    // the lines of the sku in the client's orders that the document looks back on, newest first,
    // as the app's sale history rows
    List<JsonObject> sales(String skuId, String clientId, String docType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : store.clientOrders(clientId, docType)) {
            for (JsonElement element : order.getAsJsonArray("sku_list")) {
                JsonObject line = element.getAsJsonObject();
                if (line.get("sku_id").getAsString().equals(skuId)) {
                    BigDecimal unit = line.has("unit_number") ? line.get("unit_number").getAsBigDecimal() : BigDecimal.ONE;
                    JsonObject row = new JsonObject();
                    row.addProperty("ctime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                            .format(Instant.ofEpochSecond(order.get("ctime").getAsLong()).atZone(ZoneOffset.UTC)));
                    row.addProperty("price", line.get("price").getAsString());
                    row.addProperty("old_unit_number", unit.toPlainString());
                    row.addProperty("total_quantity", line.get("quantity").getAsString());
                    row.addProperty("total_one_quantity", line.get("quantity").getAsBigDecimal().multiply(unit).toPlainString());
                    row.addProperty("remark", line.has("remark") ? line.get("remark").getAsString() : "");
                    row.add("type", order.get("type"));
                    row.add("shop_name", store.data.getAsJsonObject("shop").get("name"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static String total(List<JsonObject> rows, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            total = total.add(row.get(field).getAsBigDecimal());
        }
        return total.toPlainString();
    }

    // goods/batch_set_attribute: sets the attribute's fields (such as position_name) on the filter's ids
    JsonObject setGoodsAttribute(String filter, String attribute) {
        JsonArray ids = JsonParser.parseString(filter).getAsJsonObject().getAsJsonArray("ids");
        JsonObject fields = JsonParser.parseString(attribute).getAsJsonObject();
        int set = 0;
        for (JsonElement element : store.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (ids.contains(product.get("id"))) {
                fields.entrySet().forEach(field -> product.add(field.getKey(), field.getValue()));
                set++;
            }
        }
        return set == ids.size() ? ok() : error(ERR_GENERIC, "unknown goods in " + ids);
    }

    // goods/get_size_group: the shop's sizes form one group
    JsonObject sizeGroups() {
        JsonArray group = new JsonArray();
        for (JsonElement size : store.data.getAsJsonArray("sizes")) {
            group.add(size.getAsJsonObject().get("name"));
        }
        JsonObject answer = ok();
        answer.add("list", array(group));
        return answer;
    }

    // goods/get_by_utime_new2 (withGoods) and goods/get_sku_stock_by_utime: rows changed since utime,
    // with the prices, sale factor and purchase price that goods/get gives, the pictures (a sku's
    // first of its imgs, else its product's) and the skus' RFID tags
    JsonObject goods(String utime, String page, String pageNum, boolean withGoods) {
        JsonArray products = store.changedSince(store.data.getAsJsonArray("products"), utime);
        int size = pageNum == null ? 500 : Integer.parseInt(pageNum);
        int current = page == null ? 1 : Integer.parseInt(page);
        int totalPage = Math.max(1, (products.size() + size - 1) / size);
        JsonArray goodsRows = new JsonArray();
        JsonArray skuRows = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(products.size(), current * size); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            JsonObject prices = new JsonObject();
            prices(product, prices);
            JsonArray goodsRow = row(product.get("id"), product.get("item_ref"), product.get("name"), product.get("cat_id"),
                    store.name("category", product.get("cat_id")), product.get("brand_id"), store.name("brand", product.get("brand_id")),
                    product.get("season_id"), product.get("year_id"), product.get("price"), 0, 0, store.loadedAt, picture(product));
            for (String column : PRICE_COLUMNS) {
                goodsRow.add(prices.get(column).getAsString());
            }
            goodsRows.add(goodsRow);
            JsonArray skus = product.getAsJsonArray("skus");
            for (int order = 0; order < skus.size(); order++) {
                JsonObject sku = skus.get(order).getAsJsonObject();
                // order_by: the sku's place in its product's list
                JsonArray skuRow = withGoods
                        ? row(sku.get("id"), product.get("id"), sku.get("barcode"), sku.get("color_id"), sku.get("size_id"),
                        store.name("colors", sku.get("color_id")), store.name("sizes", sku.get("size_id")), order, 0,
                        picture(product, sku),
                        sku.has("rfid_sn") ? sku.get("rfid_sn") : "")
                        : row(sku.get("id"));
                for (int column = 0; withGoods && column < PRICE_COLUMNS.length; column++) {
                    skuRow.add(prices.get(PRICE_COLUMNS[column]).getAsString());
                }
                // for each shop's warehouse, num, one_num and one_store_stock hold its stock, the other columns nothing
                for (JsonObject shop : store.shops()) {
                    for (int column = 0; column < STOCK_COLUMNS.length; column++) {
                        skuRow.add(column < 3 ? store.stock(shop, sku).getAsString() : "0");
                    }
                }
                skuRows.add(skuRow);
            }
        }
        JsonArray skuHead = withGoods
                ? row("id", "goods_id", "goods_sn", "color_id", "size_id", "color_name", "size_name", "order_by", "dtime", "pic_url", "rfid_sn")
                : row("id");
        for (int column = 0; withGoods && column < PRICE_COLUMNS.length; column++) {
            skuHead.add(PRICE_COLUMNS[column]);
        }
        for (JsonObject shop : store.shops()) {
            for (String column : STOCK_COLUMNS) {
                skuHead.add(column + "_" + shop.getAsJsonObject("warehouse").get("id").getAsString());
            }
        }
        JsonObject answer = ok();
        if (withGoods) {
            JsonArray goodsHead = row("id", "item_ref", "name", "cat_id", "cat_name", "brand_id", "brand_name",
                    "season_id", "year_id", "price", "disable", "dtime", "ctime", "pic_url");
            for (String column : PRICE_COLUMNS) {
                goodsHead.add(column);
            }
            answer.add("goods_head_array", goodsHead);
            answer.add("goods_array", goodsRows);
        }
        answer.add("sku_head_array", skuHead);
        answer.add("sku_array", skuRows);
        answer.addProperty("is_last", current >= totalPage ? 1 : 0);
        answer.addProperty("total_page", totalPage);
        answer.addProperty("utime", System.currentTimeMillis() / 1000);
        return answer;
    }

    /** The product's picture (the name its img was uploaded under), "" for none. */
    private static String picture(JsonObject product) {
        return product.has("img") ? product.get("img").getAsString() : "";
    }

    /** The sku's picture: the first of its imgs, else its product's. */
    static String picture(JsonObject product, JsonObject sku) {
        return sku.has("imgs") && sku.getAsJsonArray("imgs").size() > 0 ? sku.getAsJsonArray("imgs").get(0).getAsString() : picture(product);
    }

    // goods/get_barcode_by_utime: each sku's bar code, of type 4 (an SKU code)
    JsonObject barcodes(String utime) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.changedSince(store.data.getAsJsonArray("products"), utime)) {
            JsonObject product = element.getAsJsonObject();
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                JsonElement skuId = sku.getAsJsonObject().get("id");
                rows.add(row(skuId, SKU_CODE, skuId, product.get("id"), sku.getAsJsonObject().get("color_id"),
                        sku.getAsJsonObject().get("barcode"), 0));
            }
        }
        JsonObject page = new JsonObject();
        page.add("header", row("id", "type", "sku_id", "goods_id", "color_id", "barcode", "dtime"));
        page.add("value", rows);
        page.addProperty("is_last", 1);
        page.addProperty("total_page", 1);
        page.addProperty("utime", System.currentTimeMillis() / 1000);
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", page);
        JsonObject answer = ok();
        answer.add("result", wrapper);
        return answer;
    }
}
