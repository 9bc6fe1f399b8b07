// Stand-in for the shop's backend: its answers to CustomerService (customer/, analysis/, user/get_to_do_list),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CustomerRoutes {
    private final Store store;

    CustomerRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("user/get_to_do_list", (port, p) -> transfersWaiting());
        backend.api("customer/get", (port, p) -> customer(p.get("id")));
        backend.api("customer/get_by_order", (port, p) -> customerPage(p.get("page"), p.get("order"), p.get("isasc")));
        backend.api("customer/add", (port, p) -> addCustomer(p));
        backend.api("customer/add_address", (port, p) -> addAddress(p));
        backend.api("customer/get_client_address_by_client_id", (port, p) -> addresses(p.get("client_id")));
        backend.api("analysis/get_tranRecords_by_client", (port, p) -> tradeRecords(p.get("id")));
        backend.api("customer/get_goods_history", (port, p) -> goodsHistory(p.get("client_id"), p.get("doc_type"), p.get("page"), p.get("page_num")));
    }

    // customer/get_goods_history: a page of the products in the client's orders that the document
    // looks back on, last bought first
    JsonObject goodsHistory(String clientId, String docType, String page, String pageNum) {
        List<String> bought = new ArrayList<>();
        for (JsonObject order : store.clientOrders(clientId, docType)) {
            for (JsonElement goodsId : order.getAsJsonArray("goods")) {
                if (!bought.contains(goodsId.getAsString())) {
                    bought.add(goodsId.getAsString());
                }
            }
        }
        int size = Integer.parseInt(pageNum);
        int from = (Integer.parseInt(page) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(bought.size(), from + size); i++) {
            for (JsonElement element : store.data.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.get("id").getAsString().equals(bought.get(i))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "item_ref", "name", "cat_id"}) {
                        row.add(field, product.get(field));
                    }
                    row.add("price_1", product.get("price"));
                    list.add(row);
                }
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // customer/get
    JsonObject customer(String id) {
        for (JsonElement element : store.data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("id").getAsString().equals(id)) {
                JsonObject info = customer.deepCopy();
                info.addProperty("dtime", 0);
                info.addProperty("disable", "0");
                info.add("cat1_name", store.name("client_cat1", customer.get("cat1_id")));
                JsonObject answer = ok();
                answer.add("info", info);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no customer " + id);
    }

    // customer/get_by_order: a page of 20 customers sorted by the field order (isasc 1 ascending)
    JsonObject customerPage(String page, String order, String isasc) {
        List<JsonObject> customers = new ArrayList<>();
        for (JsonElement element : store.data.getAsJsonArray("customers")) {
            customers.add(element.getAsJsonObject());
        }
        Comparator<JsonObject> byField = Comparator.comparing(customer -> customer.get(order).getAsString());
        customers.sort("1".equals(isasc) ? byField : byField.reversed());
        int from = (Integer.parseInt(page) - 1) * 20;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(customers.size(), from + 20); i++) {
            list.add(customers.get(i));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("list_num", customers.size());
        answer.addProperty("is_last", from + 20 >= customers.size() ? 1 : 0);
        return answer;
    }

    // customer/add: a new customer of the form's fields under the next free id; the reply gives it (cid)
    JsonObject addCustomer(Map<String, String> form) {
        JsonArray customers = store.data.getAsJsonArray("customers");
        long id = 0;
        for (JsonElement customer : customers) {
            id = Math.max(id, customer.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", id + 1);
        customer.addProperty("name", form.get("name"));
        customer.addProperty("phone", form.getOrDefault("phone", ""));
        customer.addProperty("type", Integer.parseInt(form.get("type")));
        customer.addProperty("vip", Integer.parseInt(form.getOrDefault("vip", "1")));
        customer.addProperty("debt", Double.parseDouble(form.getOrDefault("pre_debt", "0")));
        customers.add(customer);
        JsonObject answer = ok();
        answer.addProperty("cid", id + 1);
        return answer;
    }

    // the addresses added to customers (client id -> addresses), kept in memory
    private final Map<String, JsonArray> addresses = new HashMap<>();

    // customer/get_client_address_by_client_id
    JsonObject addresses(String clientId) {
        JsonObject answer = ok();
        answer.add("list", addresses.getOrDefault(clientId, new JsonArray()).deepCopy());
        return answer;
    }

    // customer/add_address
    JsonObject addAddress(Map<String, String> form) {
        JsonArray list = addresses.computeIfAbsent(form.get("client_id"), k -> new JsonArray());
        JsonObject address = new JsonObject();
        address.addProperty("id", list.size() + 1);
        address.addProperty("company_name", form.get("name"));
        for (String field : new String[]{"phone", "address", "zip", "city", "country"}) {
            address.addProperty(field, form.getOrDefault(field, ""));
        }
        address.addProperty("default", Integer.parseInt(form.getOrDefault("default", "0")));
        list.add(address);
        return ok();
    }

    // analysis/get_tranRecords_by_client: the customer and its orders, one page
    JsonObject tradeRecords(String clientId) {
        JsonObject answer = customer(clientId);
        JsonArray orders = new JsonArray();
        for (JsonElement order : store.data.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("client_id").getAsString().equals(clientId)) {
                orders.add(order);
            }
        }
        answer.add("client", answer.remove("info"));
        answer.add("info", orders);
        answer.addProperty("list_num", orders.size());
        answer.addProperty("is_last", 1);
        return answer;
    }

    // user/get_to_do_list: the customer transfers waiting for this shop
    JsonObject transfersWaiting() {
        JsonObject answer = ok();
        answer.addProperty("total_num", store.data.has("transfers") ? store.data.getAsJsonArray("transfers").size() : 0);
        return answer;
    }
}
