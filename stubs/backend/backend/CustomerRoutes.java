// Stand-in for the shop's backend: its answers to CustomerService (customer/, analysis/, user/get_to_do_list),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers customer, address, search, company-register and to-do requests from the JSON in
 * store.data: the constructor registers each path with the backend, and most handlers read or
 * change the customers array in place and wrap the result in ok() or error(ERR_GENERIC, ...). A
 * customer's addresses live inside it under "addresses", which addresses(customer) creates on
 * first use. A new customer or address gets an id one above the highest existing one; address ids
 * are counted across all customers. info() builds a deep copy for get, search and get_by_order, so
 * changes made while building a reply never reach the store.
 */
final class CustomerRoutes {
    /** The fields of a customer that the customer form sends. */
    private static final String[] EDITED_FIELDS = {"type", "name", "phone", "tel", "email", "remark", "vip", "sex", "age",
            "birthday", "id_number", "province", "vip_card_no", "vip_card_expire", "staff_id", "cat1_id", "cat2_id", "cat3_id",
            "cat4_id", "member_num", "bank_card1", "bank_card2", "order_code", "country", "phone_code", "invoice_address",
            "invoice_zip", "business_number", "tax_number", "vat_number", "invoice_title", "city", "debt_limit", "extend_type",
            "use_surtax", "currency"};
    private final Store store;

    CustomerRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("user/get_to_do_list", (port, p) -> transfersWaiting());
        backend.api("customer/get", (port, p) -> customer(p.get("id")));
        backend.api("customer/get_by_order", (port, p) -> customerPage(p.getOrDefault("type", "1"), p.get("page"), p.get("order"), p.get("isasc")));
        backend.api("customer/add", (port, p) -> addCustomer(port, p));
        backend.api("customer/add_address", (port, p) -> addAddress(p));
        backend.api("customer/get_client_address_by_client_id", (port, p) -> addresses(p.get("client_id")));
        backend.api("analysis/get_tranRecords_by_client", (port, p) -> tradeRecords(p.get("id")));
        backend.api("customer/get_goods_history", (port, p) -> goodsHistory(p.get("client_id"), p.get("doc_type"), p.get("page"), p.get("page_num")));
        backend.api("customer/get_promotion_coupon", (port, p) -> coupons(p.get("id"), new BigDecimal(p.get("doc_total_price"))));
        // the native customer form's save, search, and the company register's lookup by VAT number
        backend.api("customer/edit", (port, p) -> editCustomer(p));
        backend.api("customer/search", (port, p) -> search(p));
        backend.api("user/get_company_info_by_micro_api", (port, p) -> company(p.get("country"), p.get("search_code")));
    }

    // customer/edit: the customer (id) takes the form's fields (numbers stay numbers); its
    // addresses (address_info) are changed, removed (is_del) or added
    JsonObject editCustomer(Map<String, String> form) {
        JsonObject customer = store.customer(form.get("id"));
        if (customer == null) {
            return error(ERR_GENERIC, "no customer " + form.get("id"));
        }
        for (String field : EDITED_FIELDS) {
            JsonElement before = customer.get(field);
            String value = form.get(field);
            if (value == null) {
                continue;
            }
            if (before != null && before.isJsonPrimitive() && before.getAsJsonPrimitive().isNumber() && !value.isEmpty()) {
                customer.addProperty(field, new BigDecimal(value));
            } else {
                customer.addProperty(field, value);
            }
        }
        JsonArray addresses = addresses(customer);
        for (JsonElement element : JsonParser.parseString(form.getOrDefault("address_info", "[]")).getAsJsonArray()) {
            JsonObject upload = element.getAsJsonObject();
            JsonObject address = null;
            for (JsonElement kept : addresses) {
                if (upload.has("id") && kept.getAsJsonObject().get("id").getAsString().equals(upload.get("id").getAsString())) {
                    address = kept.getAsJsonObject();
                }
            }
            Map<String, String> fields = new HashMap<>();
            upload.entrySet().stream().filter(field -> field.getValue().isJsonPrimitive())
                    .forEach(field -> fields.put(field.getKey(), field.getValue().getAsString()));
            if (address != null && "1".equals(fields.get("is_del"))) {
                addresses.remove(address);
            } else if (address != null) {
                for (String field : new String[]{"company_name", "phone", "address", "zip", "city", "country"}) {
                    address.addProperty(field, fields.getOrDefault(field, ""));
                }
                address.addProperty("default", Integer.parseInt(fields.getOrDefault("default", "0")));
            } else if (!"1".equals(fields.get("is_del"))) {
                fields.put("name", fields.getOrDefault("company_name", ""));
                fields.put("client_id", form.get("id"));
                addAddress(fields);
            }
        }
        customer.addProperty("utime", System.currentTimeMillis() / 1000);
        return ok();
    }

    // customer/search: a page (page, 20 a page) of the customers (client_type 1), suppliers (2) or
    // both (0) whose name or phone holds the keyword, or with type address one of whose addresses
    // (receiver, address, phone) holds it, or with type dkvip whose member code it is; utime is the
    // answer's time
    JsonObject search(Map<String, String> form) {
        String keyword = form.getOrDefault("keyword", "").toLowerCase();
        String clientType = form.getOrDefault("client_type", "0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (!clientType.equals("0") && !customer.get("type").getAsString().equals(clientType)) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            if ("address".equals(form.get("type"))) {
                for (JsonElement address : addresses(customer)) {
                    for (String field : new String[]{"company_name", "address", "phone"}) {
                        texts.add(address.getAsJsonObject().get(field).getAsString());
                    }
                }
            } else if ("dkvip".equals(form.get("type"))) {
                if (customer.has("member_code") && customer.get("member_code").getAsString().equalsIgnoreCase(keyword)) {
                    found.add(info(customer));
                }
            } else {
                texts.add(customer.get("name").getAsString());
                texts.add(customer.get("phone").getAsString());
            }
            if (texts.stream().anyMatch(text -> text.toLowerCase().contains(keyword))) {
                found.add(info(customer));
            }
        }
        int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * 20;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + 20); i++) {
            list.add(found.get(i));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("is_last", from + 20 >= found.size() ? 1 : 0);
        answer.addProperty("utime", System.currentTimeMillis() / 1000);
        return answer;
    }

    // user/get_company_info_by_micro_api: the register's company of the country whose VAT number
    // (with or without the country's prefix) or registration number is the search code
    JsonObject company(String country, String searchCode) {
        String code = searchCode.replace(" ", "").toUpperCase();
        for (JsonElement element : store.data.getAsJsonArray("company_register")) {
            JsonObject company = element.getAsJsonObject();
            boolean match = company.get("regNumber").getAsString().replace(" ", "").equalsIgnoreCase(code);
            for (JsonElement vat : company.getAsJsonArray("vatNumbers")) {
                match |= vat.getAsString().equals(code) || vat.getAsString().equals(country.toUpperCase() + code);
            }
            if (company.get("country").getAsString().equalsIgnoreCase(country) && match) {
                JsonObject answer = ok();
                answer.add("result", company);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no company " + searchCode + " in " + country);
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

    // customer/get_promotion_coupon: the client's coupons that a document of this total can use
    // (list), the first of them as data
    JsonObject coupons(String clientId, BigDecimal total) {
        JsonArray list = new JsonArray();
        for (JsonElement coupon : store.data.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("client_id").getAsString().equals(clientId)
                    && PromotionRoutes.refusal(coupon.getAsJsonObject(), total) == null) {
                list.add(coupon);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        if (list.size() > 0) {
            answer.add("data", list.get(0));
        }
        return answer;
    }

    // customer/get
    JsonObject customer(String id) {
        JsonObject customer = store.customer(id);
        if (customer == null) {
            return error(ERR_GENERIC, "no customer " + id);
        }
        JsonObject answer = ok();
        answer.add("info", info(customer));
        return answer;
    }

    /** A customer as the app's Customer reads it: its staff, its addresses by id and the default one's id (add_id). */
    private JsonObject info(JsonObject customer) {
        JsonObject info = customer.deepCopy();
        JsonArray addresses = addresses(info);
        info.remove("addresses");
        info.addProperty("dtime", 0);
        info.addProperty("disable", "0");
        for (String number : new String[]{"age", "cat1_id", "cat2_id", "cat3_id", "cat4_id"}) {
            if (!info.has(number)) {
                info.addProperty(number, 0);
            }
        }
        info.add("cat1_name", store.name("client_cat1", customer.get("cat1_id")));
        long staffId = info.has("staff_id") ? info.get("staff_id").getAsLong() : 0;
        info.addProperty("staff_id", staffId);
        for (JsonElement staff : store.data.getAsJsonArray("staff")) {
            if (staff.getAsJsonObject().get("id").getAsLong() == staffId) {
                info.add("staff_name", staff.getAsJsonObject().get("name"));
            }
        }
        JsonObject byId = new JsonObject();
        for (JsonElement address : addresses) {
            byId.add(address.getAsJsonObject().get("id").getAsString(), address);
            if (address.getAsJsonObject().get("default").getAsInt() == 1 || !info.has("add_id")) {
                info.addProperty("add_id", address.getAsJsonObject().get("id").getAsString());
                info.add("address", address.getAsJsonObject().get("address"));
            }
        }
        info.add("address_info", byId);
        info.addProperty("is_more_address", addresses.size() > 1 ? 1 : 0);
        return info;
    }

    // customer/get_by_order: a page of 20 customers (type 1) or suppliers (2) sorted by the field
    // order when one is sent (isasc 1 ascending)
    JsonObject customerPage(String type, String page, String order, String isasc) {
        List<JsonObject> customers = new ArrayList<>();
        for (JsonElement element : store.data.getAsJsonArray("customers")) {
            if (element.getAsJsonObject().get("type").getAsString().equals(type)) {
                customers.add(element.getAsJsonObject());
            }
        }
        if (order != null) {
            Comparator<JsonObject> byField = Comparator.comparing(customer -> customer.get(order).getAsString());
            customers.sort("1".equals(isasc) ? byField : byField.reversed());
        }
        int from = (Integer.parseInt(page) - 1) * 20;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(customers.size(), from + 20); i++) {
            list.add(info(customers.get(i)));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("list_num", customers.size());
        answer.addProperty("is_last", from + 20 >= customers.size() ? 1 : 0);
        return answer;
    }

    // customer/add: a new customer of the form's fields (its staff, else the port's, and its addresses)
    // under the next free id, created now (ctime); the reply gives it (cid)
    JsonObject addCustomer(JsonObject port, Map<String, String> form) {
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
        long staffId = Long.parseLong(form.getOrDefault("staff_id", "0"));
        customer.addProperty("staff_id", staffId > 0 ? staffId : port.get("staff_id").getAsLong());
        customer.addProperty("ctime", System.currentTimeMillis() / 1000);
        customers.add(customer);
        if (form.containsKey("address_info")) {
            for (JsonElement address : JsonParser.parseString(form.get("address_info")).getAsJsonArray()) {
                Map<String, String> fields = new HashMap<>();
                address.getAsJsonObject().entrySet().stream().filter(field -> field.getValue().isJsonPrimitive())
                        .forEach(field -> fields.put(field.getKey(), field.getValue().getAsString()));
                fields.put("name", fields.getOrDefault("company_name", ""));
                fields.put("client_id", String.valueOf(id + 1));
                addAddress(fields);
            }
        }
        JsonObject answer = ok();
        answer.addProperty("cid", id + 1);
        return answer;
    }

    // customer/get_client_address_by_client_id
    JsonObject addresses(String clientId) {
        JsonObject customer = store.customer(clientId);
        if (customer == null) {
            return error(ERR_GENERIC, "no customer " + clientId);
        }
        JsonObject answer = ok();
        answer.add("list", addresses(customer).deepCopy());
        return answer;
    }

    // customer/add_address: the customer's new address under the next free address id; a new
    // default one ends the default of the others
    JsonObject addAddress(Map<String, String> form) {
        JsonObject customer = store.customer(form.get("client_id"));
        if (customer == null) {
            return error(ERR_GENERIC, "no customer " + form.get("client_id"));
        }
        long id = 0;
        for (JsonElement other : store.data.getAsJsonArray("customers")) {
            for (JsonElement address : addresses(other.getAsJsonObject())) {
                id = Math.max(id, address.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonArray list = addresses(customer);
        JsonObject address = new JsonObject();
        address.addProperty("id", id + 1);
        address.addProperty("company_name", form.get("name"));
        for (String field : new String[]{"phone", "address", "zip", "city", "country"}) {
            address.addProperty(field, form.getOrDefault(field, ""));
        }
        address.addProperty("default", Integer.parseInt(form.getOrDefault("default", "0")));
        if (address.get("default").getAsInt() == 1) {
            list.forEach(other -> other.getAsJsonObject().addProperty("default", 0));
        }
        list.add(address);
        return ok();
    }

    /** A customer's addresses (kept in the customer as "addresses"). */
    private static JsonArray addresses(JsonObject customer) {
        if (!customer.has("addresses")) {
            customer.add("addresses", new JsonArray());
        }
        return customer.getAsJsonArray("addresses");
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
