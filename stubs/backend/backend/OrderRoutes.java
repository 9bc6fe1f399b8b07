// Stand-in for the shop's backend: its answers to OrderService (order/, purchase_approval/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderRoutes {
    private final Store store;

    OrderRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("order/search_by_id", (port, p) -> searchOrders(p.get("search_type"), p.get("keyword")));
        backend.api("order/add_trans_order", (port, p) -> addTransferOrder(p.get("code")));
        backend.api("order/get_share_document", (port, p) -> sharedDocument(p.get("code"), backend.origin()));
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
    // order (type 7) of this shop, its stock moved in; a code it doesn't know is a wrong bar code (6035)
    JsonObject addTransferOrder(String code) {
        JsonObject transfer = byCode("transfers", code);
        if (transfer == null) {
            return error(6035, "no transfer " + code);
        }
        if (transfer.has("doc_sn")) {
            return error(ERR_GENERIC, "transfer " + code + " was received as " + transfer.get("doc_sn").getAsString());
        }
        JsonArray orders = store.data.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        long id = 0;
        for (JsonElement element : orders) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
        }
        order.addProperty("id", String.valueOf(id + 1));
        order.addProperty("doc_sn", String.format("S-%04d", orders.size() + 1));
        order.addProperty("type", 7);
        order.add("customer_name", transfer.get("from_shop"));
        double total = 0;
        int quantity = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement element : transfer.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject[] skuOf = sku(line.get("sku_id").getAsLong());
            JsonObject sku = skuOf[1];
            sku.addProperty("stock", sku.get("stock").getAsInt() + line.get("quantity").getAsInt());
            total += line.get("quantity").getAsInt() * skuOf[0].get("price").getAsDouble();
            quantity += line.get("quantity").getAsInt();
            if (!goods.contains(skuOf[0].get("id"))) {
                goods.add(skuOf[0].get("id"));
            }
        }
        order.addProperty("total_price", total);
        order.addProperty("goods_quantity", String.valueOf(quantity));
        order.addProperty("ctime", System.currentTimeMillis() / 1000);
        order.add("goods", goods);
        orders.add(order);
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
            JsonObject[] skuOf = sku(line.get("sku_id").getAsLong());
            JsonObject product = skuOf[0];
            JsonObject sku = skuOf[1];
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

    /** The product and the sku of a sku id. */
    private JsonObject[] sku(long skuId) {
        for (JsonElement product : store.data.getAsJsonArray("products")) {
            for (JsonElement sku : product.getAsJsonObject().getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("id").getAsLong() == skuId) {
                    return new JsonObject[]{product.getAsJsonObject(), sku.getAsJsonObject()};
                }
            }
        }
        throw new IllegalArgumentException("no sku " + skuId);
    }
}
