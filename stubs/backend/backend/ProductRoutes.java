// Stand-in for the shop's backend: its answers to ProductService (goods/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ProductRoutes {
    private static final String[] STOCK_COLUMNS = {"num", "one_num", "one_store_stock", "one_sold_stock",
            "one_onway_stock", "one_pre_sell_stock", "one_pre_buy_stock"};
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

    // goods/get_by_utime_new2 (withGoods) and goods/get_sku_stock_by_utime: rows changed since utime;
    // the product's price is the first price tier (price_1), sale the discount factor (1: none)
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
                    product.get("season_id"), product.get("year_id"), product.get("price"), product.get("price"), 1, 0, 0, store.loadedAt));
            JsonArray skus = product.getAsJsonArray("skus");
            for (int order = 0; order < skus.size(); order++) {
                JsonObject sku = skus.get(order).getAsJsonObject();
                // order_by: the sku's place in its product's list
                JsonArray skuRow = withGoods
                        ? row(sku.get("id"), product.get("id"), sku.get("barcode"), sku.get("color_id"), sku.get("size_id"),
                        store.name("colors", sku.get("color_id")), store.name("sizes", sku.get("size_id")), product.get("price"), 1, order, 0)
                        : row(sku.get("id"));
                // num, one_num and one_store_stock hold the stock, the other columns nothing
                for (int column = 0; column < STOCK_COLUMNS.length; column++) {
                    skuRow.add(column < 3 ? sku.get("stock").getAsString() : "0");
                }
                skuRows.add(skuRow);
            }
        }
        JsonArray skuHead = withGoods
                ? row("id", "goods_id", "goods_sn", "color_id", "size_id", "color_name", "size_name", "price_1", "sale", "order_by", "dtime")
                : row("id");
        for (String column : STOCK_COLUMNS) {
            skuHead.add(column + "_" + warehouse);
        }
        JsonObject answer = ok();
        if (withGoods) {
            answer.add("goods_head_array", row("id", "item_ref", "name", "cat_id", "cat_name", "brand_id", "brand_name",
                    "season_id", "year_id", "price", "price_1", "sale", "disable", "dtime", "ctime"));
            answer.add("goods_array", goodsRows);
        }
        answer.add("sku_head_array", skuHead);
        answer.add("sku_array", skuRows);
        answer.addProperty("is_last", current >= totalPage ? 1 : 0);
        answer.addProperty("total_page", totalPage);
        answer.addProperty("utime", System.currentTimeMillis() / 1000);
        return answer;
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
