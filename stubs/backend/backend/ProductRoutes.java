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
import java.util.HashMap;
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
        JsonObject product = byId(store.data.getAsJsonArray("products"), p.get("id"));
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
        if (byId(store.data.getAsJsonArray("products"), p.get("goods_id")) == null) {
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

    // goods/get_by_utime_new2 (withGoods) and goods/get_sku_stock_by_utime: rows changed since utime
    JsonObject goods(String utime, String page, String pageNum, boolean withGoods) {
        JsonArray products = store.changedSince(store.data.getAsJsonArray("products"), utime);
        long warehouse = store.data.getAsJsonObject("shop").getAsJsonObject("warehouse").get("id").getAsLong();
        int size = pageNum == null ? 500 : Integer.parseInt(pageNum);
        int current = page == null ? 1 : Integer.parseInt(page);
        int totalPage = Math.max(1, (products.size() + size - 1) / size);
        JsonArray goodsRows = new JsonArray();
        JsonArray skuRows = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(products.size(), current * size); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            goodsRows.add(row(product.get("id"), product.get("item_ref"), product.get("name"), product.get("cat_id"),
                    store.name("category", product.get("cat_id")), product.get("brand_id"), store.name("brand", product.get("brand_id")),
                    product.get("season_id"), product.get("year_id"), product.get("price"), product.get("price"), 0, 0, store.loadedAt));
            JsonArray skus = product.getAsJsonArray("skus");
            for (int order = 0; order < skus.size(); order++) {
                JsonObject sku = skus.get(order).getAsJsonObject();
                // order_by: the sku's place in its product's list
                JsonArray skuRow = withGoods
                        ? row(sku.get("id"), product.get("id"), sku.get("barcode"), sku.get("color_id"), sku.get("size_id"),
                        store.name("colors", sku.get("color_id")), store.name("sizes", sku.get("size_id")), product.get("price"), order, 0)
                        : row(sku.get("id"));
                // num, one_num and one_store_stock hold the stock, the other columns nothing
                for (int column = 0; column < STOCK_COLUMNS.length; column++) {
                    skuRow.add(column < 3 ? sku.get("stock").getAsString() : "0");
                }
                skuRows.add(skuRow);
            }
        }
        JsonArray skuHead = withGoods
                ? row("id", "goods_id", "goods_sn", "color_id", "size_id", "color_name", "size_name", "sale", "order_by", "dtime")
                : row("id");
        for (String column : STOCK_COLUMNS) {
            skuHead.add(column + "_" + warehouse);
        }
        JsonObject answer = ok();
        if (withGoods) {
            answer.add("goods_head_array", row("id", "item_ref", "name", "cat_id", "cat_name", "brand_id", "brand_name",
                    "season_id", "year_id", "price", "sale", "disable", "dtime", "ctime"));
            answer.add("goods_array", goodsRows);
        }
        answer.add("sku_head_array", skuHead);
        answer.add("sku_array", skuRows);
        answer.addProperty("is_last", current >= totalPage ? 1 : 0);
        answer.addProperty("total_page", totalPage);
        answer.addProperty("utime", System.currentTimeMillis() / 1000);
        return answer;
    }

    // goods/get_barcode_by_utime
    JsonObject barcodes(String utime) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.changedSince(store.data.getAsJsonArray("products"), utime)) {
            JsonObject product = element.getAsJsonObject();
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                JsonElement skuId = sku.getAsJsonObject().get("id");
                rows.add(row(skuId, skuId, product.get("id"), sku.getAsJsonObject().get("barcode"), 0));
            }
        }
        JsonObject page = new JsonObject();
        page.add("header", row("id", "sku_id", "goods_id", "barcode", "dtime"));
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
