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
}
