// Stand-in for the shop's backend: its answers to AccountService (user/, activity/, command/, data/, data_report/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class AccountRoutes {
    /** The app's code for a copied command that has expired. */
    private static final int ERR_COMMAND_EXPIRED = 9999;
    private final Store store;

    AccountRoutes(ShopBackend backend) {
        store = backend.store;
        backend.openApi("user/device_login", (port, p) -> deviceLogin(p.get("device_sn")));
        backend.openApi("user/bind_staff", (port, p) -> bindStaff(p.get("device_sn"), p.get("password")));
        backend.openApi("user/login_by_experience_store", (port, p) -> experienceStore());
        backend.openApi("user/get_terms", (port, p) -> terms(backend.origin()));
        backend.api("user/unbind_staff", (port, p) -> unbind(port));
        backend.api("user/get_mask_token", (port, p) -> maskToken(p.get("key")));
        backend.api("user/startup", (port, p) -> startup(port, p.get("version"), backend.origin()));
        backend.api("user/get_attr", (port, p) -> attributes(p.get("type")));
        backend.api("user/get_color", (port, p) -> colors());
        backend.api("user/set_color", (port, p) -> addColors(p.get("data")));
        backend.api("user/get_aggregate_pay", (port, p) -> aggregatePay());
        backend.api("user/get_company_info", (port, p) -> companyInfo());
        backend.api("user/get_bluetooth_info", (port, p) -> bluetoothPrinters());
        backend.api("user/get_printer_info_detail", (port, p) -> printers());
        backend.api("user/shop_list", (port, p) -> shops());
        backend.api("user/get_log_sts", (port, p) -> logSts(port, p.get("project")));
        backend.fixed("/pro/prod/j/config-server/config/production/client-test", (port, p) -> journal());
        backend.api("user/get_activity_pop", (port, p) -> popups());
        backend.api("user/get_qrcode_event", (port, p) -> qrCodeEvent(p.get("param"), backend.origin()));
        backend.api("user/get_remain_work_time", (port, p) -> remainWorkTime(port, p.get("staff_id")));
        backend.api("user/get_port_list", (port, p) -> portList());
        backend.api("user/get_tag_history_template_list", (port, p) -> tagTemplates(store.owner(port)));
        backend.api("user/select_tag_history_template", (port, p) -> selectTagTemplate(store.owner(port), p.get("id")));
        backend.api("data_report/get_filter_list", (port, p) -> filterList(p.get("biKeys")));
        backend.api("command/get_command_data", (port, p) -> command(p.get("code"), backend.origin()));
        backend.api("data/get_turnover_detail", (port, p) -> turnoverDetail(port));
        backend.api("data/get_commission_detail", (port, p) -> commissionDetail(port));
        backend.api("data/staff_center", (port, p) -> staffCenter(port));
        // the success screen's shake lottery, and the beans a shared win adds
        backend.api("activity/lottery_new", (port, p) -> lottery(port));
        backend.api("activity/blowing_bean_receive", (port, p) -> shareBeans(port, p.get("blowing_uuid")));
    }

    // activity/lottery_new: the next prize the lottery has left (its beans go to the staff member;
    // one with share beans gives them again once the win is shared, under blowing_uuid), or
    // type -1 when all are taken
    JsonObject lottery(JsonObject port) {
        JsonObject ret = new JsonObject();
        ret.addProperty("type", -1);
        ret.addProperty("all_remark", "All prizes have been won");
        for (JsonElement element : store.data.getAsJsonArray("lottery_prizes")) {
            JsonObject prize = element.getAsJsonObject();
            if (prize.get("left").getAsInt() > 0 && ret.get("type").getAsInt() == -1) {
                prize.addProperty("left", prize.get("left").getAsInt() - 1);
                gainBeans(port, prize.get("bean").getAsInt(), "Shake lottery: " + prize.get("reward").getAsString());
                ret.addProperty("type", 1);
                ret.add("reward", prize.get("reward"));
                ret.addProperty("bean", prize.get("bean").getAsString());
                ret.addProperty("remark", "You won " + prize.get("reward").getAsString());
                boolean share = prize.get("share_bean").getAsInt() > 0;
                ret.addProperty("share", share ? 1 : 0);
                ret.addProperty("is_blowing", share ? "1" : "0");
                ret.addProperty("share_for_blowing", share);
                if (share) {
                    String uuid = UUID.randomUUID().toString();
                    JsonObject blowing = new JsonObject();
                    blowing.add("staff_id", port.get("staff_id"));
                    blowing.add("bean", prize.get("share_bean"));
                    store.data.getAsJsonObject("blowings").add(uuid, blowing);
                    ret.addProperty("blowing_uuid", uuid);
                }
            }
        }
        JsonObject answer = ok();
        answer.add("ret", ret);
        return answer;
    }

    // activity/blowing_bean_receive: the share beans of a shared win, once, to the staff member who won
    JsonObject shareBeans(JsonObject port, String uuid) {
        JsonElement blowing = store.data.getAsJsonObject("blowings").remove(uuid);
        if (blowing == null || !blowing.getAsJsonObject().get("staff_id").equals(port.get("staff_id"))) {
            return error(ERR_GENERIC, "no share beans " + uuid);
        }
        gainBeans(port, blowing.getAsJsonObject().get("bean").getAsInt(), "Shared a shake lottery win");
        return ok();
    }

    private void gainBeans(JsonObject port, int beans, String name) {
        JsonObject entry = new JsonObject();
        entry.add("staff_id", port.get("staff_id"));
        entry.addProperty("type", "1");
        entry.addProperty("bean", "+" + beans);
        entry.addProperty("name", name);
        entry.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        store.data.getAsJsonArray("beans").add(entry);
    }

    // user/device_login: a device bound to a port gets the port's key and user info.
    JsonObject deviceLogin(String deviceSn) {
        for (JsonElement element : store.data.getAsJsonArray("ports")) {
            JsonObject port = element.getAsJsonObject();
            if (port.get("device_sn").getAsString().equals(deviceSn)) {
                JsonObject answer = ok();
                answer.addProperty("key", store.key(port));
                answer.add("user_info", userInfo(port));
                return answer;
            }
        }
        return error(ERR_GENERIC, "device " + deviceSn + " is not bound to this shop");
    }

    // user/bind_staff: the scanned bind code (password) binds the device to its staff member's port
    JsonObject bindStaff(String deviceSn, String code) {
        for (JsonElement element : store.data.getAsJsonArray("bind_codes")) {
            JsonObject bind = element.getAsJsonObject();
            if (bind.get("code").getAsString().equals(code)) {
                JsonObject port = null;
                for (JsonElement known : store.data.getAsJsonArray("ports")) {
                    if (known.getAsJsonObject().get("device_sn").getAsString().equals(deviceSn)) {
                        port = known.getAsJsonObject();
                    }
                }
                if (port == null) {
                    port = new JsonObject();
                    port.addProperty("device_sn", deviceSn);
                    store.data.getAsJsonArray("ports").add(port);
                }
                port.add("staff_id", bind.get("staff_id"));
                return deviceLogin(deviceSn);
            }
        }
        return error(ERR_GENERIC, "bind code " + code + " is not valid");
    }

    // user/login_by_experience_store: the key of the shop's experience (demo) port
    JsonObject experienceStore() {
        for (JsonElement element : store.data.getAsJsonArray("ports")) {
            JsonObject port = element.getAsJsonObject();
            if (port.has("experience") && port.get("experience").getAsBoolean()) {
                JsonObject answer = ok();
                answer.addProperty("key", store.key(port));
                return answer;
            }
        }
        return error(ERR_GENERIC, "the shop has no experience store");
    }

    // user/get_terms: the current terms' version and pages
    JsonObject terms(String origin) {
        JsonObject terms = store.data.getAsJsonObject("terms");
        JsonObject data = new JsonObject();
        data.add("version", terms.get("version"));
        data.addProperty("privacy_policy_url", origin + terms.get("privacy_policy").getAsString());
        data.addProperty("user_agreement_url", origin + terms.get("user_agreement").getAsString());
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    // user/unbind_staff: the device leaves its port; its key and device login stop working
    JsonObject unbind(JsonObject port) {
        store.data.getAsJsonArray("ports").remove(port);
        return ok();
    }

    // the journal config server's client config (JournalHelper.JOURNAL_URL, over HTTPS through the proxy):
    // whether the app keeps its pending-order journal, and every how many seconds it uploads it
    JsonObject journal() {
        JsonObject journal = store.data.getAsJsonObject("journal");
        JsonObject config = new JsonObject();
        config.add("AndroidPendingOrderDebug", journal.get("android_pending_orders"));
        config.add("PendingOrderDebug", journal.get("upload_seconds"));
        return config;
    }

    // user/get_log_sts: the log service project's stores (the app's log, the printers' log) and
    // temporary keys to write to them, the port's own
    JsonObject logSts(JsonObject port, String project) {
        JsonObject projects = store.data.getAsJsonObject("log_projects");
        if (!projects.has(project)) {
            return error(ERR_GENERIC, "no log project " + project);
        }
        JsonObject result = new JsonObject();
        result.addProperty("project", project);
        result.add("logStores", projects.get(project));
        String key = store.key(port);
        for (String field : new String[]{"accessKeyId", "accessKeySecret", "securityToken"}) {
            result.addProperty(field, UUID.nameUUIDFromBytes((field + ":" + project + ":" + key)
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        }
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    JsonObject maskToken(String key) {
        JsonObject answer = ok();
        answer.addProperty("token", Store.maskToken(key));
        return answer;
    }

    // user/startup; the shop's web pages (reports, documents, pending-order recovery) lie under origin
    JsonObject startup(JsonObject port, String appVersion, String origin) {
        JsonObject info = userInfo(port);
        JsonObject pages = new JsonObject();
        for (String page : new String[]{"daily_report", "inventory_detail", "inventory_preview", "doc_detail", "recover_order"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("url", origin + "/web/" + page);
            entry.addProperty("id_type", "0");
            pages.add(page, entry);
        }
        info.add("web_url", pages);
        // the shops of each goods group
        JsonObject groupShops = new JsonObject();
        for (JsonObject shop : store.shops()) {
            String group = shop.get("goods_group_id").getAsString();
            if (!groupShops.has(group)) {
                groupShops.add(group, new JsonArray());
            }
            groupShops.getAsJsonArray(group).add(shop.get("id"));
        }
        info.add("goodsGroupId_shopIds_map", groupShops);
        JsonObject currencies = new JsonObject();
        currencies.addProperty("support_currency", "[]");
        info.add("currency_config", currencies);
        JsonObject guest = new JsonObject();
        guest.add("company_name", store.data.getAsJsonObject("shop").get("company"));
        info.add("guest", guest);
        info.add("goods_box", new JsonArray());
        info.addProperty("buhuobao_version", "");
        info.addProperty("jpush_alias", store.owner(port));
        info.addProperty("jpush_tag", "shop_" + store.data.getAsJsonObject("shop").get("id").getAsString());
        info.addProperty("pic_domain", origin + "/");
        info.add("notification", new JsonArray());
        JsonArray menu = new JsonArray();
        for (JsonElement code : store.data.getAsJsonObject("shop").getAsJsonArray("bottom_menu")) {
            JsonObject entry = new JsonObject();
            entry.add("code", code);
            menu.add(entry);
        }
        JsonObject appConfig = new JsonObject();
        appConfig.add("bottom_menu", menu);
        JsonObject answer = ok();
        answer.add("user_info", info);
        answer.add("app_config", appConfig);
        // the shop's member point rule
        JsonObject userConfig = new JsonObject();
        userConfig.add("current_point_rule", store.data.get("point_rule"));
        answer.add("user_config", userConfig);
        // the newest version above the app's is offered: err 7001 when it must be installed, else 7002
        JsonObject newer = WebPages.newest(store, appVersion);
        if (newer != null) {
            answer.addProperty("err", newer.has("force") && newer.get("force").getAsBoolean() ? 7001 : 7002);
            JsonObject version = new JsonObject();
            version.add("current", newer.get("version"));
            version.addProperty("link", WebPages.link(newer, origin));
            version.add("note", newer.get("note"));
            answer.add("ver", version);
        }
        return answer;
    }

    private JsonObject userInfo(JsonObject port) {
        JsonObject shop = store.data.getAsJsonObject("shop");
        JsonObject staff = store.staff(port.get("staff_id").getAsLong());
        JsonObject warehouse = shop.getAsJsonObject("warehouse");
        JsonObject info = new JsonObject();
        info.add("id", shop.get("company_id"));
        info.add("staff_id", staff.get("id"));
        info.add("staff_name", staff.get("name"));
        info.add("role", staff.get("role"));
        info.add("role_name", staff.get("role"));
        info.add("shop_id", shop.get("id"));
        info.add("shop_name", shop.get("name"));
        info.add("type", shop.get("type"));
        info.add("company_name", shop.get("company"));
        info.add("company_account", shop.get("account"));
        info.add("account", shop.get("account"));
        info.add("currency_symbol", shop.get("currency_symbol"));
        info.add("warehouse_id", warehouse.get("id"));
        info.add("warehouse_name", warehouse.get("name"));
        info.addProperty("last_days", ChronoUnit.DAYS.between(LocalDate.now(),
                LocalDate.parse(shop.get("licence_until").getAsString())));
        // the rights of the staff member's role
        store.data.getAsJsonObject("roles").getAsJsonObject(staff.get("role").getAsString()).entrySet()
                .forEach(right -> info.add(right.getKey(), right.getValue()));
        // the company's shops and their warehouses, whose stock the app keeps
        JsonArray shops = new JsonArray();
        JsonArray warehouses = new JsonArray();
        for (JsonObject each : store.shops()) {
            JsonObject shopEntry = new JsonObject();
            for (String field : new String[]{"id", "name", "region", "goods_group_id"}) {
                shopEntry.add(field, each.get(field));
            }
            shopEntry.add("warehouse_id", each.getAsJsonObject("warehouse").get("id"));
            shops.add(shopEntry);
            warehouses.add(each.get("warehouse"));
        }
        info.add("shop_list", shops);
        info.add("warehouse_list", warehouses);
        JsonArray staffList = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("staff")) {
            JsonObject entry = new JsonObject();
            entry.add("id", element.getAsJsonObject().get("id"));
            entry.add("name", element.getAsJsonObject().get("name"));
            entry.add("shop_id", shop.get("id"));
            staffList.add(entry);
        }
        info.add("staff_list", staffList);
        JsonArray payments = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("payments")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            entry.addProperty("enable", 1);
            payments.add(entry);
        }
        info.add("payment", payments);
        info.add("category", store.data.getAsJsonObject("attributes").get("category"));
        JsonArray plugins = new JsonArray();
        {
            for (JsonElement element : store.data.getAsJsonArray("plugins")) {
                JsonObject plugin = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("id", plugin.get("id"));
                entry.add("plugins_id", plugin.get("id"));
                entry.add("name", plugin.get("name"));
                entry.addProperty("is_show", 1);
                entry.addProperty("status", store.paid.contains(plugin.get("id").getAsInt()) ? 1 : 0);
                // a plugin's setting (order tags, transport ways), also as the text the app parses
                if (plugin.has("setting")) {
                    entry.add("setting", plugin.get("setting"));
                    entry.addProperty("setting_string", plugin.get("setting").toString());
                }
                plugins.add(entry);
            }
        }
        info.add("plugins_info", plugins);
        return info;
    }

    // data_report/get_filter_list: the drawer's filter groups of each asked key (biKeys = JSON array),
    // the default choices selected
    JsonObject filterList(String biKeys) {
        JsonObject drawers = store.data.getAsJsonObject("drawer_filters");
        JsonObject data = new JsonObject();
        for (JsonElement biKey : JsonParser.parseString(biKeys).getAsJsonArray()) {
            JsonArray groups = drawers.getAsJsonArray(biKey.getAsString());
            if (groups == null) {
                continue;
            }
            JsonObject filter = new JsonObject();
            for (int sort = 0; sort < groups.size(); sort++) {
                JsonObject group = groups.get(sort).getAsJsonObject();
                JsonArray options = new JsonArray();
                for (Map.Entry<String, JsonElement> option : group.getAsJsonObject("options").entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("optionKey", option.getKey());
                    entry.add("optionName", option.getValue());
                    entry.addProperty("selected", group.getAsJsonArray("selected").contains(new JsonPrimitive(option.getKey())) ? 1 : 0);
                    options.add(entry);
                }
                JsonObject bean = new JsonObject();
                bean.add("selectKey", group.get("key"));
                bean.add("selectName", group.get("name"));
                bean.addProperty("selectSort", sort);
                bean.add("selectType", group.get("select_type"));
                bean.add("options", options);
                filter.add(group.get("key").getAsString(), bean);
            }
            JsonObject drawer = new JsonObject();
            drawer.add("filter", filter);
            data.add(biKey.getAsString(), drawer);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    // user/get_attr: the requested attribute lists (type = JSON array of names) and the shop's aliases of attributes
    JsonObject attributes(String types) {
        JsonObject attributes = store.data.getAsJsonObject("attributes");
        JsonObject list = new JsonObject();
        for (JsonElement type : JsonParser.parseString(types).getAsJsonArray()) {
            JsonArray entries = attributes.getAsJsonArray(type.getAsString());
            list.add(type.getAsString(), entries == null ? new JsonArray() : entries);
        }
        JsonObject answer = ok();
        answer.add("attr_alias", store.data.get("attr_alias"));
        answer.add("list", list);
        return answer;
    }

    JsonObject colors() {
        JsonObject answer = ok();
        answer.add("list", store.data.get("colors"));
        return answer;
    }

    // user/set_color: the new colours (data = JSON array of {op add, name}) under the next free ids
    JsonObject addColors(String data) {
        JsonArray colors = store.data.getAsJsonArray("colors");
        JsonArray list = new JsonArray();
        for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
            if ("add".equals(element.getAsJsonObject().get("op").getAsString())) {
                JsonObject color = new JsonObject();
                color.addProperty("id", nextId(colors));
                color.add("name", element.getAsJsonObject().get("name"));
                colors.add(color);
                list.add(color);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    JsonObject aggregatePay() {
        JsonArray ways = new JsonArray();
        for (JsonElement payment : store.data.getAsJsonArray("payments")) {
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
        JsonObject shop = store.data.getAsJsonObject("shop");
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

    // user/get_bluetooth_info: the shop's printers that a device reaches by Bluetooth (name, sn,
    // key), fed by the print server on this machine's MQTT port
    JsonObject bluetoothPrinters() {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("printers")) {
            JsonObject printer = element.getAsJsonObject();
            if (printer.has("bluetooth")) {
                JsonObject entry = new JsonObject();
                entry.add("name", printer.get("bluetooth"));
                entry.add("sn", printer.get("sn"));
                entry.add("key", printer.get("key"));
                list.add(entry);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("mqtt_server", "tcp://127.0.0.1:1883");
        result.add("list", list);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    // user/get_printer_info_detail: the shop's cloud printers (sn, type, remark); the app sorts
    // them into its receipt, label and RFID lists (snList, tagList, rfidList) by type, and fills
    // the names it shows beside them, so those lists are not sent
    JsonObject printers() {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("printers")) {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"sn", "type", "remark"}) {
                entry.add(field, element.getAsJsonObject().get(field));
            }
            list.add(entry);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // user/shop_list: the company's shops, which have no printer of their own sync device
    JsonObject shops() {
        JsonArray list = new JsonArray();
        for (JsonObject shop : store.shops()) {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"id", "name", "region"}) {
                entry.add(field, shop.get(field));
            }
            entry.add("warehouse_id", shop.getAsJsonObject("warehouse").get("id"));
            entry.addProperty("sync_printer_num", 0);
            entry.addProperty("print_shipping_only_sync", 0);
            list.add(entry);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // user/get_activity_pop: the shop's campaigns, those with buttons apart from the others (the
    // app itself skips the ones the user asked not to see again)
    JsonObject popups() {
        JsonObject pops = new JsonObject();
        pops.add("pop_with_button", new JsonArray());
        pops.add("pop_without_button", new JsonArray());
        for (JsonElement element : store.data.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject().deepCopy();
            boolean buttons = campaign.remove("buttons").getAsBoolean();
            pops.getAsJsonArray(buttons ? "pop_with_button" : "pop_without_button").add(campaign);
        }
        JsonObject popData = new JsonObject();
        popData.add("activity_pop", pops);
        popData.add("introduce_pop", new JsonArray());
        JsonObject answer = ok();
        answer.add("data", popData);
        return answer;
    }

    // user/get_qrcode_event: what a scanned shop code asks the app to do (its action and data);
    // a page's url lies under origin
    JsonObject qrCodeEvent(String param, String origin) {
        for (JsonElement element : store.data.getAsJsonArray("qr_codes")) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("param").getAsString().equals(param)) {
                JsonObject data = code.getAsJsonObject("data").deepCopy();
                if (data.has("url")) {
                    data.addProperty("url", origin + data.get("url").getAsString());
                }
                JsonObject result = new JsonObject();
                result.add("action", code.get("action"));
                result.add("data", data);
                JsonObject answer = ok();
                answer.add("result", result);
                return answer;
            }
        }
        return error(ERR_GENERIC, "not a code of this shop: " + param);
    }

    // user/get_remain_work_time: seconds left in the hours of the staff member asked for (else the
    // port's) today, 0 outside them
    JsonObject remainWorkTime(JsonObject port, String staffId) {
        JsonObject staff = store.staff(port.get("staff_id").getAsLong());
        for (JsonElement element : store.data.getAsJsonArray("staff")) {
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

    // user/get_port_list: the staff a sale can be attributed to, with their shop
    JsonObject portList() {
        JsonObject shop = store.data.getAsJsonObject("shop");
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("staff")) {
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

    // the label template each port chose (owner -> template id), kept in memory
    private final Map<String, String> tagTemplates = new HashMap<>();

    // user/get_tag_history_template_list: the shop's label templates, the port's choice selected
    JsonObject tagTemplates(String owner) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("tag_templates")) {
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

    // user/select_tag_history_template
    JsonObject selectTagTemplate(String owner, String id) {
        for (JsonElement element : store.data.getAsJsonArray("tag_templates")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                tagTemplates.put(owner, id);
                return ok();
            }
        }
        return error(ERR_GENERIC, "no label template " + id);
    }

    // command/get_command_data: what a copied "GM..." command stands for; an expired one is err 9999
    JsonObject command(String code, String origin) {
        for (JsonElement element : store.data.getAsJsonArray("commands")) {
            JsonObject command = element.getAsJsonObject();
            if (command.get("code").getAsString().equals(code)) {
                if (LocalDate.parse(command.get("expires").getAsString()).isBefore(LocalDate.now())) {
                    return error(ERR_COMMAND_EXPIRED, "command " + code + " has expired");
                }
                JsonObject data = new JsonObject();
                data.add("action", command.get("action"));
                data.addProperty("data", origin + "/web/" + command.get("action").getAsString() + "?doc_id="
                        + command.get("doc_id").getAsString());
                JsonObject answer = ok();
                answer.add("data", data);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no command " + code);
    }

    /** The sale orders (type 1) a staff member sold (seller_id). */
    private List<JsonObject> sold(long staffId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("type").getAsInt() == 1 && order.has("seller_id") && order.get("seller_id").getAsLong() == staffId) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** A staff member's sales by day, newest day first. */
    private TreeMap<LocalDate, Double> sales(long staffId) {
        TreeMap<LocalDate, Double> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject order : sold(staffId)) {
            days.merge(day(order), order.get("total_price").getAsDouble(), Double::sum);
        }
        return days;
    }

    private static LocalDate day(JsonObject order) {
        return Instant.ofEpochSecond(order.get("ctime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The staff ranked by their sales on day, best first. */
    private List<JsonObject> ranking(LocalDate day) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement element : store.data.getAsJsonArray("staff")) {
            staff.add(element.getAsJsonObject());
        }
        staff.sort(Comparator.comparingDouble(member -> -sales(member.get("id").getAsLong()).getOrDefault(day, 0.0)));
        return staff;
    }

    private double commissionRate() {
        JsonObject commission = store.data.getAsJsonObject("commission");
        return commission == null ? 0 : commission.get("rate").getAsDouble();
    }

    /** A ret of the detail lists: type, then one entry a day on the staff member's last 30 days of sales. */
    private JsonObject detail(JsonObject port, boolean commission) {
        JsonObject ret = new JsonObject();
        JsonObject scheme = store.data.getAsJsonObject("commission");
        ret.addProperty("type", scheme == null ? "turnover" : scheme.get("name").getAsString());
        long staffId = port.get("staff_id").getAsLong();
        sales(staffId).entrySet().stream().limit(30).forEach(sale -> {
            JsonObject day = new JsonObject();
            day.addProperty("time", sale.getKey().toString());
            day.addProperty("turnover", sale.getValue());
            if (commission) {
                day.addProperty("commission", sale.getValue() * commissionRate());
            } else {
                int rank = 1;
                for (JsonObject member : ranking(sale.getKey())) {
                    if (member.get("id").getAsLong() == staffId) {
                        day.addProperty("rank", String.valueOf(rank));
                    }
                    rank++;
                }
            }
            ret.add(sale.getKey().toString(), day);
        });
        JsonObject answer = ok();
        answer.add("ret", ret);
        return answer;
    }

    // data/get_turnover_detail: the port's staff member's turnover and rank a day
    JsonObject turnoverDetail(JsonObject port) {
        return detail(port, false);
    }

    // data/get_commission_detail: the port's staff member's turnover and commission a day
    JsonObject commissionDetail(JsonObject port) {
        return detail(port, true);
    }

    // data/staff_center: the port's staff member's figures (today, this month, all time), the last
    // 30 days' turnover, today's top three and the shop's commission scheme
    JsonObject staffCenter(JsonObject port) {
        long staffId = port.get("staff_id").getAsLong();
        TreeMap<LocalDate, Double> sales = sales(staffId);
        LocalDate today = LocalDate.now();
        JsonObject result = new JsonObject();
        JsonArray chart = new JsonArray();
        for (int back = 29; back >= 0; back--) {
            chart.add(sales.getOrDefault(today.minusDays(back), 0.0));
        }
        result.add("turnover_list", chart);
        double month = sales.entrySet().stream().filter(sale -> YearMonth.from(sale.getKey()).equals(YearMonth.from(today)))
                .mapToDouble(Map.Entry::getValue).sum();
        result.addProperty("turnover_today", sales.getOrDefault(today, 0.0));
        result.addProperty("turnover_sum", month);
        result.addProperty("commission_today", sales.getOrDefault(today, 0.0) * commissionRate());
        result.addProperty("commission_sum", month * commissionRate());
        result.addProperty("my_bean", BeanRoutes.balance(store, staffId));
        List<JsonObject> ranking = ranking(today);
        JsonObject ranks = new JsonObject();
        for (int rank = 1; rank <= ranking.size(); rank++) {
            JsonObject member = ranking.get(rank - 1);
            if (rank <= 3) {
                boolean sold = sales(member.get("id").getAsLong()).containsKey(today);
                ranks.addProperty(String.valueOf(rank), sold ? member.get("name").getAsString() : "none");
            }
            if (member.get("id").getAsLong() == staffId) {
                result.addProperty("rank_today", rank);
            }
        }
        result.add("rank_list", ranks);
        JsonObject total = new JsonObject();
        List<JsonObject> orders = sold(staffId);
        double goods = orders.stream().mapToDouble(order -> order.get("goods_quantity").getAsDouble()).sum();
        double all = sales.values().stream().mapToDouble(Double::doubleValue).sum();
        total.addProperty("doc_total", orders.size());
        total.addProperty("day_total", sales.size());
        total.addProperty("order_total", all);
        total.addProperty("income_total", all);
        // the store keeps no expense documents
        total.addProperty("expenditure_total", 0);
        total.addProperty("goods_total", (long) goods);
        result.add("total", total);
        JsonObject scheme = store.data.getAsJsonObject("commission");
        if (scheme == null) {
            result.add("commission_type", new JsonArray());
        } else {
            JsonObject type = new JsonObject();
            type.add("name", scheme.get("name"));
            type.add("time", scheme.get("time"));
            type.add("accountday", scheme.get("accountday"));
            result.add("commission_type", type);
            result.add("threshold", scheme.get("threshold"));
        }
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }
}
