// Stand-in for the shop's backend (its data): one shop with its staff, the ports that bind a device
// to a staff login, plugins, payments, attributes, colours, sizes, products with SKUs, stock and
// barcodes, customers and language packs, read from stubs/backend/shop.json; the databox values and the saved carts are kept in memory. Every answer is built here from that data
// and the request, in the JSON shapes of the app's response beans (err 0 = success).
// The shop's subscription is the licence server's: it ended on licence_until and nothing renews it.
// Paid plugins answer unpaid unless a test calls pay(pluginId).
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
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    /** The interceptor's code for a key the server doesn't know (the app logs out). */
    static final int ERR_INVALID_KEY = 6011;
    /** The app's generic error code. */
    static final int ERR_GENERIC = 9994;
    private static final String[] STOCK_COLUMNS = {"num", "one_num", "one_store_stock", "one_sold_stock",
            "one_onway_stock", "one_pre_sell_stock", "one_pre_buy_stock"};

    private final JsonObject data;
    private final long loadedAt = System.currentTimeMillis() / 1000;
    private final Set<Integer> paid = new HashSet<>();
    private final Map<String, Map<String, JsonObject>> databox = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> carts = new HashMap<>();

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

    // TESTS-A: goods/batch_set_attribute: sets the attribute's fields (such as position_name) on the filter's ids
    synchronized JsonObject setGoodsAttribute(String filter, String attribute) {
        JsonArray ids = JsonParser.parseString(filter).getAsJsonObject().getAsJsonArray("ids");
        JsonObject fields = JsonParser.parseString(attribute).getAsJsonObject();
        int set = 0;
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (ids.contains(product.get("id"))) {
                fields.entrySet().forEach(field -> product.add(field.getKey(), field.getValue()));
                set++;
            }
        }
        return set == ids.size() ? ok() : error(ERR_GENERIC, "unknown goods in " + ids);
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

    /** A port's login key: the same for as long as the device stays bound. */
    private String key(JsonObject port) {
        return UUID.nameUUIDFromBytes((owner(port) + ":" + port.get("device_sn").getAsString())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    // user/device_login: a device bound to a port gets the port's key and user info.
    synchronized JsonObject deviceLogin(String deviceSn) {
        for (JsonElement element : data.getAsJsonArray("ports")) {
            JsonObject port = element.getAsJsonObject();
            if (port.get("device_sn").getAsString().equals(deviceSn)) {
                JsonObject answer = ok();
                answer.addProperty("key", key(port));
                answer.add("user_info", userInfo(port));
                return answer;
            }
        }
        return error(ERR_GENERIC, "device " + deviceSn + " is not bound to this shop");
    }

    JsonObject maskToken(String key) {
        JsonObject answer = ok();
        answer.addProperty("token", "mask-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)));
        return answer;
    }

    // user/startup; the shop's web pages (reports, documents) lie under origin
    JsonObject startup(JsonObject port, String origin) {
        JsonObject info = userInfo(port);
        JsonObject pages = new JsonObject();
        for (String page : new String[]{"daily_report", "inventory_detail", "inventory_preview", "doc_detail"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("url", origin + "/web/" + page);
            entry.addProperty("id_type", "0");
            pages.add(page, entry);
        }
        info.add("web_url", pages);
        JsonObject currencies = new JsonObject();
        currencies.addProperty("support_currency", "[]");
        info.add("currency_config", currencies);
        JsonObject guest = new JsonObject();
        guest.add("company_name", data.getAsJsonObject("shop").get("company"));
        info.add("guest", guest);
        info.add("goods_box", new JsonArray());
        info.addProperty("buhuobao_version", "");
        info.addProperty("jpush_alias", owner(port));
        info.addProperty("jpush_tag", "shop_" + data.getAsJsonObject("shop").get("id").getAsString());
        info.addProperty("pic_domain", origin + "/");
        info.add("notification", new JsonArray());
        JsonArray menu = new JsonArray();
        for (JsonElement code : data.getAsJsonObject("shop").getAsJsonArray("bottom_menu")) {
            JsonObject entry = new JsonObject();
            entry.add("code", code);
            menu.add(entry);
        }
        JsonObject appConfig = new JsonObject();
        appConfig.add("bottom_menu", menu);
        JsonObject answer = ok();
        answer.add("user_info", info);
        answer.add("app_config", appConfig);
        return answer;
    }

    private JsonObject userInfo(JsonObject port) {
        JsonObject shop = data.getAsJsonObject("shop");
        JsonObject staff = staff(port.get("staff_id").getAsLong());
        JsonObject warehouse = shop.getAsJsonObject("warehouse");
        JsonObject info = new JsonObject();
        info.add("id", shop.get("company_id"));
        info.add("staff_id", staff.get("id"));
        info.add("staff_name", staff.get("name"));
        info.add("role", staff.get("role"));
        info.add("role_name", staff.get("role"));
        info.add("shop_id", shop.get("id"));
        info.add("shop_name", shop.get("name"));
        info.add("company_name", shop.get("company"));
        info.add("company_account", shop.get("account"));
        info.add("account", shop.get("account"));
        info.add("currency_symbol", shop.get("currency_symbol"));
        info.add("warehouse_id", warehouse.get("id"));
        info.add("warehouse_name", warehouse.get("name"));
        info.addProperty("last_days", ChronoUnit.DAYS.between(LocalDate.now(),
                LocalDate.parse(shop.get("licence_until").getAsString())));
        for (String right : new String[]{"add_sale_order", "add_retail_order", "view_stock", "view_sell_price", "allow_add_goods"}) {
            info.addProperty(right, "1");
        }
        JsonObject shopEntry = new JsonObject();
        shopEntry.add("id", shop.get("id"));
        shopEntry.add("name", shop.get("name"));
        shopEntry.add("region", shop.get("region"));
        shopEntry.add("warehouse_id", warehouse.get("id"));
        info.add("shop_list", array(shopEntry));
        info.add("warehouse_list", array(warehouse));
        JsonArray staffList = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("staff")) {
            JsonObject entry = new JsonObject();
            entry.add("id", element.getAsJsonObject().get("id"));
            entry.add("name", element.getAsJsonObject().get("name"));
            entry.add("shop_id", shop.get("id"));
            staffList.add(entry);
        }
        info.add("staff_list", staffList);
        JsonArray payments = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("payments")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            entry.addProperty("enable", 1);
            payments.add(entry);
        }
        info.add("payment", payments);
        info.add("category", data.getAsJsonObject("attributes").get("category"));
        JsonArray plugins = new JsonArray();
        synchronized (this) {
            for (JsonElement element : data.getAsJsonArray("plugins")) {
                JsonObject plugin = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("id", plugin.get("id"));
                entry.add("plugins_id", plugin.get("id"));
                entry.add("name", plugin.get("name"));
                entry.addProperty("is_show", 1);
                entry.addProperty("status", paid.contains(plugin.get("id").getAsInt()) ? 1 : 0);
                plugins.add(entry);
            }
        }
        info.add("plugins_info", plugins);
        return info;
    }

    // user/get_attr: the requested attribute lists (type = JSON array of names)
    JsonObject attributes(String types) {
        JsonObject attributes = data.getAsJsonObject("attributes");
        JsonObject list = new JsonObject();
        for (JsonElement type : JsonParser.parseString(types).getAsJsonArray()) {
            JsonArray entries = attributes.getAsJsonArray(type.getAsString());
            list.add(type.getAsString(), entries == null ? new JsonArray() : entries);
        }
        JsonObject answer = ok();
        answer.add("attr_alias", new JsonArray());
        answer.add("list", list);
        return answer;
    }

    JsonObject colors() {
        JsonObject answer = ok();
        answer.add("list", data.get("colors"));
        return answer;
    }

    // goods/get_size_group: the shop's sizes form one group
    JsonObject sizeGroups() {
        JsonArray group = new JsonArray();
        for (JsonElement size : data.getAsJsonArray("sizes")) {
            group.add(size.getAsJsonObject().get("name"));
        }
        JsonObject answer = ok();
        answer.add("list", array(group));
        return answer;
    }

    JsonObject aggregatePay() {
        JsonArray ways = new JsonArray();
        for (JsonElement payment : data.getAsJsonArray("payments")) {
            JsonElement aggregate = payment.getAsJsonObject().get("aggregate");
            if (aggregate != null && aggregate.getAsBoolean()) {
                ways.add(payment);
            }
        }
        JsonObject result = new JsonObject();
        result.add("payment_way", ways);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    JsonObject companyInfo() {
        JsonObject shop = data.getAsJsonObject("shop");
        JsonObject info = new JsonObject();
        info.addProperty("id", shop.get("company_id").getAsString());
        info.add("name", shop.get("company"));
        info.add("company_account", shop.get("account"));
        for (String field : new String[]{"address", "city", "phone", "email"}) {
            info.add(field, shop.get(field));
        }
        JsonObject answer = ok();
        answer.add("info", info);
        return answer;
    }

    // user/get_bluetooth_info: the shop has no cloud printer
    JsonObject cloudPrinters() {
        JsonObject result = new JsonObject();
        result.add("list", new JsonArray());
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    // user/get_activity_pop: the shop runs no campaign
    JsonObject popups() {
        JsonObject pops = new JsonObject();
        pops.add("pop_with_button", new JsonArray());
        pops.add("pop_without_button", new JsonArray());
        JsonObject popData = new JsonObject();
        popData.add("activity_pop", pops);
        popData.add("introduce_pop", new JsonArray());
        JsonObject answer = ok();
        answer.add("data", popData);
        return answer;
    }

    // user/get_remain_work_time: seconds left in the hours of the staff member asked for (else the
    // port's) today, 0 outside them
    JsonObject remainWorkTime(JsonObject port, String staffId) {
        JsonObject staff = staff(port.get("staff_id").getAsLong());
        for (JsonElement element : data.getAsJsonArray("staff")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(staffId)) {
                staff = element.getAsJsonObject();
            }
        }
        String[] hours = staff.get("hours").getAsString().split("-");
        int now = LocalTime.now().toSecondOfDay();
        int from = seconds(hours[0]);
        int to = seconds(hours[1]);
        JsonObject answer = ok();
        answer.addProperty("remain_work_time", now < from || now >= to ? 0 : to - now);
        return answer;
    }

    // user/get_to_do_list: the customer transfers waiting for this shop
    JsonObject transfersWaiting() {
        JsonObject answer = ok();
        answer.addProperty("total_num", data.has("transfers") ? data.getAsJsonArray("transfers").size() : 0);
        return answer;
    }

    // goods/get_by_utime_new2 (withGoods) and goods/get_sku_stock_by_utime: rows changed since utime
    JsonObject goods(String utime, String page, String pageNum, boolean withGoods) {
        JsonArray products = changedSince(data.getAsJsonArray("products"), utime);
        long warehouse = data.getAsJsonObject("shop").getAsJsonObject("warehouse").get("id").getAsLong();
        int size = pageNum == null ? 500 : Integer.parseInt(pageNum);
        int current = page == null ? 1 : Integer.parseInt(page);
        int totalPage = Math.max(1, (products.size() + size - 1) / size);
        JsonArray goodsRows = new JsonArray();
        JsonArray skuRows = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(products.size(), current * size); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            goodsRows.add(row(product.get("id"), product.get("item_ref"), product.get("name"), product.get("cat_id"),
                    name("category", product.get("cat_id")), product.get("brand_id"), name("brand", product.get("brand_id")),
                    product.get("season_id"), product.get("year_id"), product.get("price"), product.get("price"), 0, 0, loadedAt));
            JsonArray skus = product.getAsJsonArray("skus");
            for (int order = 0; order < skus.size(); order++) {
                JsonObject sku = skus.get(order).getAsJsonObject();
                // order_by: the sku's place in its product's list
                JsonArray skuRow = withGoods
                        ? row(sku.get("id"), product.get("id"), sku.get("barcode"), sku.get("color_id"), sku.get("size_id"),
                        name("colors", sku.get("color_id")), name("sizes", sku.get("size_id")), product.get("price"), order, 0)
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
        for (JsonElement element : changedSince(data.getAsJsonArray("products"), utime)) {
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

    // customer/get
    synchronized JsonObject customer(String id) {
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("id").getAsString().equals(id)) {
                JsonObject info = customer.deepCopy();
                info.addProperty("dtime", 0);
                info.addProperty("disable", "0");
                info.add("cat1_name", name("client_cat1", customer.get("cat1_id")));
                JsonObject answer = ok();
                answer.add("info", info);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no customer " + id);
    }

    /** A list answer that the shop's data holds nothing for (sku marks, promotions). */
    JsonObject emptyList() {
        JsonObject answer = ok();
        answer.add("list", new JsonArray());
        return answer;
    }

    // databox api/data/get: the port's saved values of the asked keys
    synchronized JsonObject databoxGet(String owner, String keys) {
        Map<String, JsonObject> values = databox.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        JsonObject list = new JsonObject();
        for (JsonElement key : JsonParser.parseString(keys).getAsJsonArray()) {
            JsonObject value = values.get(key.getAsString());
            if (value != null) {
                list.add(key.getAsString(), value);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // databox api/data/save: data = JSON object of key -> text
    synchronized JsonObject databoxSave(String owner, String json) {
        Map<String, JsonObject> values = databox.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            values.put(entry.getKey(), saved(entry.getValue().getAsString()));
        }
        return ok();
    }

    // databox api/shop_cart/list, save (data = {key, shoppingCartData}) and del (shop_cart_key)
    synchronized JsonObject carts(String owner) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> cart : carts.computeIfAbsent(owner, k -> new LinkedHashMap<>()).entrySet()) {
            JsonObject item = cart.getValue().deepCopy();
            item.addProperty("key", cart.getKey());
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("data", list);
        return answer;
    }

    synchronized JsonObject saveCart(String owner, String json) {
        JsonObject cart = JsonParser.parseString(json).getAsJsonObject();
        carts.computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .put(cart.get("key").getAsString(), saved(cart.get("shoppingCartData").getAsString()));
        return ok();
    }

    synchronized JsonObject deleteCart(String owner, String key) {
        JsonObject removed = carts.computeIfAbsent(owner, k -> new LinkedHashMap<>()).remove(key);
        return removed == null ? error(ERR_GENERIC, "no cart " + key) : ok();
    }

    // TESTS-B: user/get_port_list: the staff a sale can be attributed to, with their shop
    JsonObject portList() {
        JsonObject shop = data.getAsJsonObject("shop");
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("staff")) {
            JsonObject entry = new JsonObject();
            entry.add("id", element.getAsJsonObject().get("id"));
            entry.add("name", element.getAsJsonObject().get("name"));
            entry.add("shop_id", shop.get("id"));
            entry.add("shop_name", shop.get("name"));
            list.add(entry);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // TESTS-B: customer/get_by_order: a page of 20 customers sorted by the field order (isasc 1 ascending)
    JsonObject customerPage(String page, String order, String isasc) {
        List<JsonObject> customers = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("customers")) {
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

    // TESTS-B: customer/add: a new customer of the form's fields under the next free id; the reply gives it (cid)
    synchronized JsonObject addCustomer(Map<String, String> form) {
        JsonArray customers = data.getAsJsonArray("customers");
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

    // TESTS-B: order/search_by_id: the orders whose number holds the keyword (order_number), or with a
    // line of the product of that item ref (goods_item_ref); one page
    JsonObject searchOrders(String searchType, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            boolean match = false;
            if ("order_number".equals(searchType)) {
                match = order.get("doc_sn").getAsString().toLowerCase().contains(keyword.toLowerCase());
            } else {
                for (JsonElement goodsId : order.getAsJsonArray("goods")) {
                    for (JsonElement product : data.getAsJsonArray("products")) {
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

    // TESTS-B: the addresses added to customers (client id -> addresses), kept in memory
    private final Map<String, JsonArray> addresses = new HashMap<>();

    // TESTS-B: customer/add_address
    synchronized JsonObject addAddress(Map<String, String> form) {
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

    // TESTS-B: customer/get_client_address_by_client_id
    synchronized JsonObject addresses(String clientId) {
        JsonObject answer = ok();
        answer.add("list", addresses.getOrDefault(clientId, new JsonArray()).deepCopy());
        return answer;
    }

    // TESTS-B: the label template each port chose (owner -> template id), kept in memory
    private final Map<String, String> tagTemplates = new HashMap<>();

    // TESTS-B: user/get_tag_history_template_list: the shop's label templates, the port's choice selected
    synchronized JsonObject tagTemplates(String owner) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tag_templates")) {
            JsonObject template = element.getAsJsonObject().deepCopy();
            template.addProperty("select", template.get("id").getAsString().equals(tagTemplates.get(owner)) ? 1 : 0);
            list.add(template);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    // TESTS-B: user/select_tag_history_template
    synchronized JsonObject selectTagTemplate(String owner, String id) {
        for (JsonElement element : data.getAsJsonArray("tag_templates")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                tagTemplates.put(owner, id);
                return ok();
            }
        }
        return error(ERR_GENERIC, "no label template " + id);
    }

    // TESTS-B: analysis/get_tranRecords_by_client: the customer and its orders, one page
    JsonObject tradeRecords(String clientId) {
        JsonObject answer = customer(clientId);
        JsonArray orders = new JsonArray();
        for (JsonElement order : data.getAsJsonArray("orders")) {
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

    private JsonObject saved(String text) {
        JsonObject value = new JsonObject();
        value.addProperty("data", text);
        value.addProperty("utime", String.valueOf(System.currentTimeMillis() / 1000));
        return value;
    }

    private JsonObject staff(long id) {
        for (JsonElement element : data.getAsJsonArray("staff")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no staff " + id);
    }

    private JsonArray changedSince(JsonArray rows, String utime) {
        return since(utime) < loadedAt ? rows : new JsonArray();
    }

    private static long since(String utime) {
        return utime == null || utime.isEmpty() ? 0 : Long.parseLong(utime);
    }

    /** The name of the entry with this id in an attribute list, or in the colours or sizes. */
    private JsonElement name(String list, JsonElement id) {
        JsonElement entries = data.has(list) ? data.get(list) : data.getAsJsonObject("attributes").get(list);
        for (JsonElement entry : entries.getAsJsonArray()) {
            if (entry.getAsJsonObject().get("id").equals(id)) {
                return entry.getAsJsonObject().get("name");
            }
        }
        return new JsonPrimitive("");
    }

    private static int seconds(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** One row of the array formats: every cell as text. */
    private static JsonArray row(Object... cells) {
        JsonArray row = new JsonArray();
        for (Object cell : cells) {
            row.add(cell instanceof JsonElement ? ((JsonElement) cell).getAsString() : String.valueOf(cell));
        }
        return row;
    }
}
