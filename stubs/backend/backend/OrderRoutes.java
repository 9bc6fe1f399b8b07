// Stand-in for the shop's backend: its answers to OrderService (order/, purchase_approval/,
// plugin/get_vip_setting), computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class OrderRoutes {
    /** The order types whose lines take stock out of the warehouse: sale, return to factory, transfer. */
    private static final int[] STOCK_OUT = {1, 4, 7};
    /** The order types whose lines bring stock in: purchase, customer return. */
    private static final int[] STOCK_IN = {2, 3};
    private static final int STOCK_TAKE = 8;
    /** Roaming lines whose item refs the shop uses for other products. */
    private static final int ERR_GOODS_CONFLICT = 6042;
    private final Store store;
    private final ShopBackend backend;
    private final ProductRoutes products;

    OrderRoutes(ShopBackend backend, ProductRoutes products) {
        store = backend.store;
        this.backend = backend;
        this.products = products;
        backend.api("order/search_by_id", (port, p) -> searchOrders(p.get("search_type"), p.get("keyword")));
        backend.api("order/add_trans_order", (port, p) -> addTransferOrder(port, p.get("code")));
        backend.api("order/get_share_document", (port, p) -> sharedDocument(p.get("code"), backend.origin()));
        backend.api("order/check_order_data", (port, p) -> checkOrder(p));
        backend.api("order/add", (port, p) -> addOrder(port, p, "orders"));
        backend.api("order/update", (port, p) -> editOrder(p));
        backend.api("purchase_approval/add", (port, p) -> addOrder(port, p, "purchase_approvals"));
        backend.api("order/print_tag_info_code", (port, p) -> tagInfoCode(p.get("order")));
        // the order history, an order's detail and the history's row actions
        backend.api("order/new_view_all", (port, p) -> history(p));
        backend.api("order/view_one", (port, p) -> detail(p.get("id")));
        backend.api("order/disable_order", (port, p) -> disable(p.get("doc_id")));
        backend.api("order/set_tag", (port, p) -> setTag(p.get("id"), p.get("tag"), p.get("remark")));
        backend.api("order/update_ctime", (port, p) -> setCtime(p.get("doc_id"), p.get("ctime")));
        backend.api("order/get_doc_share_url", (port, p) -> shareUrl(p.get("doc_id"), backend.origin()));
        backend.api("order/get_doc_history_share_url", (port, p) -> shipmentShareUrl(p.get("doc_history_id"), backend.origin()));
        backend.api("order/reserve_doc_complete", (port, p) -> reserveComplete(p.get("id"), 1));
        backend.api("order/reserve_doc_cancel_complete", (port, p) -> reserveComplete(p.get("id"), 0));
        backend.api("order/set_document_shipping_total", (port, p) -> shipAll(p.get("doc_id"), "all".equals(p.get("option"))));
        // bookings (type 6): a client's open ones, an order's lines checked against the one it is
        // bound to (reserve_id), and an order unbound from it
        backend.api("order/get_reservedoc_by_client_id", (port, p) -> bookings(p.get("client_id")));
        backend.api("order/check_bind_reservedoc", (port, p) -> checkBooking(p.get("reserve_id"), p.get("order")));
        backend.api("order/unbind_reservedoc", (port, p) -> unbind(p.get("doc_id")));
        // part shipment: each shipment of an order is kept with the quantities it shipped
        backend.api("order/get_order_with_shipping", (port, p) -> shipmentDetail(p.get("shipping_history_id")));
        backend.api("order/set_document_shiiping", (port, p) -> ship(p.get("doc_id"), null, p));
        backend.api("order/order_shipping_history_edit", (port, p) -> ship(null, p.get("shipping_history_id"), p));
        backend.api("order/print_shipping_order", (port, p) -> printed(store.print(p.get("sn"), "shipping",
                p.containsKey("shipping_id") ? p.get("shipping_id") : p.get("doc_id"), ERR_PRINT)));
        // a shared document's lines taken into this shop
        backend.api("order/order_roam", (port, p) -> roam(p.get("sku_list")));
        backend.api("plugin/get_vip_setting", (port, p) -> vipSetting(p.get("shop_id")));
        // cloud printing on the shop's printers
        backend.api("order/print_order", (port, p) -> printed(store.print(p.get("sn"), "order", p.get("id"), ERR_PRINT)));
        backend.api("order/print_shipping_tag", (port, p) -> shippingTag(p));
        backend.api("order/print_tag_by_doc_id", (port, p) -> store.print(p.get("sn"), "order_tags", p.get("id"), ERR_GENERIC));
        backend.api("order/print_carts_goods", (port, p) -> printed(store.print(p.get("sn"), "cart", p.get("order"), ERR_PRINT)));
        // order/print_tag_by_order: the labels of the cart's lines (print_mode normal or rfid)
        backend.api("order/print_tag_by_order", (port, p) -> printed(store.print(p.get("sn"),
                "rfid".equals(p.get("print_mode")) ? "rfid_tags" : "cart_tags", p.get("order"), ERR_GENERIC)));
        // checkout: an order's payment changed, a client's unpaid orders, a client paying money in
        // (against its debt or chosen orders), an order's receipt link
        backend.api("order/update_payment", (port, p) -> updatePayment(p));
        backend.api("order/get_unpaiddoc_by_client_id", (port, p) -> unpaidOrders(p.get("client_id")));
        backend.api("order/batch_pay_new", (port, p) -> payIn(port, p));
        backend.api("order/get_order_receipt_url_text", (port, p) -> receiptUrl(p.get("doc_id"), backend.origin()));
    }

    // order/update_payment: the order (id) takes the form's payments; what it let off (free)
    // replaces what it let off before, so its total moves by the difference
    JsonObject updatePayment(Map<String, String> form) {
        JsonObject order = order(form.get("id"));
        if (order == null) {
            return error(ERR_GENERIC, "no order " + form.get("id"));
        }
        owe(order, -1);
        BigDecimal free = new BigDecimal(form.getOrDefault("free", "0"));
        BigDecimal before = order.has("free") ? order.get("free").getAsBigDecimal() : BigDecimal.ZERO;
        order.addProperty("total_price", order.get("total_price").getAsBigDecimal().add(before).subtract(free));
        order.addProperty("free", free);
        pay(order, form.getOrDefault("pos_payment", "[]"));
        if (form.containsKey("payment_seller_id")) {
            order.addProperty("payment_seller_id", form.get("payment_seller_id"));
        }
        owe(order, 1);
        edited(order);
        return ok();
    }

    // the payments (pos_payment) into the order: what it paid and the names of the ways it paid
    private static void pay(JsonObject order, String payments) {
        JsonArray pays = JsonParser.parseString(payments).getAsJsonArray();
        BigDecimal paid = BigDecimal.ZERO;
        StringBuilder payNames = new StringBuilder();
        for (JsonElement pay : pays) {
            paid = paid.add(pay.getAsJsonObject().get("price").getAsBigDecimal());
            payNames.append(payNames.length() == 0 ? "" : ",").append(pay.getAsJsonObject().get("payment_name").getAsString());
        }
        order.add("pos_payment", pays);
        order.addProperty("paid_price", paid);
        order.addProperty("pay_name", payNames.toString());
    }

    // order/print_shipping_tag: an order's (id) or shipment's (shipping_record_id) logistics labels,
    // times of them, on the printer sn; msg tells what went to which printer
    JsonObject shippingTag(Map<String, String> form) {
        JsonObject answer = store.print(form.get("sn"), "shipping_tag",
                form.containsKey("shipping_record_id") ? form.get("shipping_record_id") : form.get("id"), 1005);
        if (answer.get("err").getAsInt() == 0) {
            answer.addProperty("msg", form.getOrDefault("times", "1") + " logistics label(s) sent to printer " + form.get("sn"));
        }
        return answer;
    }

    /** What an order has been paid: its paid_price, all of it for a seed order that names how it was paid. */
    private static BigDecimal paid(JsonObject order) {
        return order.has("paid_price") ? order.get("paid_price").getAsBigDecimal() : order.get("total_price").getAsBigDecimal();
    }

    // the client's debt takes what the order leaves unpaid (sign 1), or gives it back (-1) before
    // the order changes or when it goes void
    private void owe(JsonObject order, int sign) {
        JsonObject customer = store.customer(order.get("client_id").getAsString());
        if (customer != null) {
            BigDecimal unpaid = order.get("total_price").getAsBigDecimal().subtract(paid(order));
            customer.addProperty("debt", customer.get("debt").getAsBigDecimal().add(unpaid.multiply(BigDecimal.valueOf(sign))));
        }
    }

    // order/get_unpaiddoc_by_client_id: the client's orders not void and not paid in full, oldest first
    JsonObject unpaidOrders(String clientId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            boolean voided = order.has("disable") && order.get("disable").getAsInt() == 1;
            if (order.get("client_id").getAsString().equals(clientId) && !voided
                    && paid(order).compareTo(order.get("total_price").getAsBigDecimal()) < 0) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "number", "ctime", "type", "total_price"}) {
                    row.add(field, order.get(field));
                }
                row.addProperty("paid_price", paid(order));
                row.addProperty("cTimeStr", LocalDate.ofInstant(Instant.ofEpochSecond(order.get("ctime").getAsLong()), ZoneId.systemDefault()).toString());
                list.add(row);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // order/batch_pay_new: the client pays money in (pos_payment); it is kept as a cash document
    // (type 9) and lowers the client's debt; with doc_ids it pays those orders' unpaid parts, in
    // turn, and with doc_ids that name none (the app's "]" or "[" when no bill is ticked) the
    // client's unpaid orders, oldest first; with a recharge rule (recharge_amount) whose gift is
    // taken, the gift goes to the client's gift balance (recharge_amount). The request is read
    // whole before the cash document is kept. doc_id is the cash document.
    JsonObject payIn(JsonObject port, Map<String, String> form) {
        JsonObject customer = store.customer(form.get("client_id"));
        if (customer == null) {
            return error(ERR_GENERIC, "no customer " + form.get("client_id"));
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement pay : JsonParser.parseString(form.getOrDefault("pos_payment", "[]")).getAsJsonArray()) {
            amount = amount.add(pay.getAsJsonObject().get("price").getAsBigDecimal());
        }
        List<JsonObject> bills = new ArrayList<>();
        for (String id : form.getOrDefault("doc_ids", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject bill = order(id);
            if (bill == null) {
                return error(ERR_GENERIC, "no order " + id);
            }
            bills.add(bill);
        }
        if (bills.isEmpty() && form.containsKey("doc_ids")) {
            for (JsonElement row : unpaidOrders(form.get("client_id")).getAsJsonArray("list")) {
                bills.add(order(row.getAsJsonObject().get("id").getAsString()));
            }
        }
        BigDecimal gift = BigDecimal.ZERO;
        if (form.containsKey("recharge_amount")) {
            JsonObject chosen = JsonParser.parseString(form.get("recharge_amount")).getAsJsonObject();
            for (JsonElement rule : store.data.getAsJsonArray("recharge_rules")) {
                if (rule.getAsJsonObject().get("id").getAsString().equals(chosen.get("rule_id").getAsString())
                        && chosen.get("give_amount").getAsString().equals("1")) {
                    gift = rule.getAsJsonObject().get("give_amount").getAsBigDecimal();
                }
            }
        }
        Map<String, String> cash = new HashMap<>(form);
        cash.put("type", "9");
        cash.put("order", "[]");
        cash.put("cashier_price", amount.toPlainString());
        JsonObject answer = addOrder(port, cash, "orders");
        BigDecimal left = amount;
        for (JsonObject order : bills) {
            BigDecimal unpaid = order.get("total_price").getAsBigDecimal().subtract(paid(order));
            BigDecimal part = left.min(unpaid).max(BigDecimal.ZERO);
            order.addProperty("paid_price", paid(order).add(part));
            edited(order);
            left = left.subtract(part);
        }
        customer.addProperty("debt", customer.get("debt").getAsBigDecimal().subtract(amount).subtract(gift));
        customer.addProperty("balance_amount", number(customer, "balance_amount").subtract(amount));
        customer.addProperty("recharge_amount", number(customer, "recharge_amount").add(gift));
        JsonObject paidIn = ok();
        paidIn.add("doc_id", answer.get("id"));
        return paidIn;
    }

    private static BigDecimal number(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsBigDecimal() : BigDecimal.ZERO;
    }

    // order/get_order_receipt_url_text: the link of the order's electronic receipt (its document page)
    JsonObject receiptUrl(String id, String origin) {
        if (order(id) == null) {
            return error(ERR_GENERIC, "no order " + id);
        }
        JsonObject result = new JsonObject();
        result.addProperty("receipt_url_text", origin + "/web/doc_detail?doc_id=" + id);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    // order/print_tag_info_code: keeps the lines to label under a new code (tag_prints), which
    // the label page is opened with
    JsonObject tagInfoCode(String order) {
        if (!store.data.has("tag_prints")) {
            store.data.add("tag_prints", new JsonObject());
        }
        JsonObject kept = store.data.getAsJsonObject("tag_prints");
        String code = "T" + (kept.size() + 1);
        kept.add(code, JsonParser.parseString(order));
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        JsonObject result = new JsonObject();
        result.add("data", data);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    // order/check_order_data: lines of goods the shop no longer holds (goods_not_exist) or has
    // disabled (goods_disable) are err 6022; then the checks the mode names (placeControl); with
    // mode sku_price, list gives each line's prices
    JsonObject checkOrder(Map<String, String> form) {
        JsonArray lines = JsonParser.parseString(form.get("order")).getAsJsonArray();
        JsonObject answer = unsellable(lines);
        if (answer == null) {
            answer = placeControl(form, lines);
        }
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

    // the place-order checks of the mode, in turn, each unless the form ignores it (ignore_*), or
    // null when the cart passes them: over_sell, a sku sold beyond the order warehouse's stock
    // (6056, list); over_return, a sku returned beyond what the client bought (6062, list);
    // price_below_price_in, a line below its product's purchase price (3637, result.list);
    // price_below_price_sell_min, a promotion line below its product's lowest price (6058) and
    // another line below it (3638, result.list)
    private JsonObject placeControl(Map<String, String> form, JsonArray lines) {
        String mode = form.getOrDefault("mode", "");
        JsonObject shop = store.data.getAsJsonObject("shop");
        for (JsonObject each : store.shops()) {
            if (each.getAsJsonObject("warehouse").get("id").getAsString().equals(form.get("warehouse_id"))) {
                shop = each;
            }
        }
        Map<String, BigDecimal> quantities = new HashMap<>();
        for (JsonElement line : lines) {
            quantities.merge(line.getAsJsonObject().get("sku_id").getAsString(), line.getAsJsonObject().get("quantity").getAsBigDecimal(), BigDecimal::add);
        }
        JsonArray overSold = new JsonArray();
        JsonArray overReturned = new JsonArray();
        JsonArray belowPriceIn = new JsonArray();
        JsonArray belowMin = new JsonArray();
        boolean promotionBelowMin = false;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String skuId = line.get("sku_id").getAsString();
            JsonObject product = product(skuId);
            JsonObject sku = sku(product, skuId);
            BigDecimal quantity = quantities.get(skuId);
            BigDecimal price = line.get("price").getAsBigDecimal();
            JsonObject row = skuLine(product, sku, line);
            row.add("item_ref", product.get("item_ref"));
            row.add("buy_quantity", line.get("quantity"));
            row.add("buy_unit_number", line.get("unit_number"));
            row.add("buy_price", line.get("price"));
            BigDecimal stock = store.stock(shop, sku).getAsBigDecimal();
            row.addProperty("quantity", stock);
            if (mode.contains("over_sell") && !form.containsKey("ignore_goods_warehouse_num") && quantity.compareTo(stock) > 0) {
                row.addProperty("saleable_one_num", stock);
                row.addProperty("warehouse_one_num", stock);
                overSold.add(row);
            } else if (mode.contains("over_return") && !form.containsKey("ignore_return_control") && quantity.signum() < 0) {
                List<JsonObject> sales = products.sales(skuId, form.get("client_id"), "3");
                BigDecimal bought = BigDecimal.ZERO;
                JsonArray history = new JsonArray();
                for (JsonObject sale : sales) {
                    bought = bought.add(sale.get("total_quantity").getAsBigDecimal());
                    history.add(sale);
                }
                if (quantity.negate().compareTo(bought) > 0) {
                    row.addProperty("return_quantity", quantity.negate());
                    row.addProperty("sale_total_quantity", bought);
                    row.addProperty("sale_total_one_quantity", bought);
                    row.addProperty("unit_number", 1);
                    row.addProperty("reason", "Returns " + quantity.negate().toPlainString() + ", bought " + bought.toPlainString());
                    row.add("sale_history", history);
                    overReturned.add(row);
                }
            } else if (mode.contains("price_below_price_in") && !form.containsKey("ignore_below_price_in")
                    && product.has("price_in") && price.compareTo(product.get("price_in").getAsBigDecimal()) < 0) {
                row.add("should_be_price", product.get("price_in"));
                belowPriceIn.add(row);
            } else if (mode.contains("price_below_price_sell_min") && product.has("price_min")
                    && price.compareTo(product.get("price_min").getAsBigDecimal()) < 0) {
                row.add("should_be_price", product.get("price_min"));
                boolean promotion = line.has("is_promotion") && line.get("is_promotion").getAsInt() == 1;
                promotionBelowMin |= promotion;
                if (!promotion && !form.containsKey("ignore_below_price_sell_min")) {
                    belowMin.add(row);
                }
            }
        }
        JsonObject answer = overSold.size() > 0 ? error(6056, "not enough stock") : overReturned.size() > 0 ? error(6062, "returns beyond sales")
                : belowPriceIn.size() > 0 ? error(3637, "below purchase price") : promotionBelowMin ? error(6058, "promotion below lowest price")
                : belowMin.size() > 0 ? error(3638, "below lowest price") : null;
        if (answer != null) {
            answer.add("list", overSold.size() > 0 ? overSold : overReturned);
            JsonObject result = new JsonObject();
            result.add("list", belowPriceIn.size() > 0 ? belowPriceIn : belowMin);
            answer.add("result", result);
        }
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
            owe(order, 1);
        }
        // the coupons it used can't be used again
        JsonArray couponIds = JsonParser.parseString(form.getOrDefault("promotion_coupon_ids", "[]")).getAsJsonArray();
        for (JsonElement coupon : store.data.getAsJsonArray("coupons")) {
            if (couponIds.contains(coupon.getAsJsonObject().get("id"))) {
                coupon.getAsJsonObject().addProperty("used", true);
            }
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
                owe(order, -1);
                write(order, form, lines);
                moveStock(type, lines, 1, form);
                owe(order, 1);
                return ok();
            }
        }
        return error(ERR_GENERIC, "no order " + form.get("id"));
    }

    // the form's client (a purchase application names none), lines, totals, payments and remarks
    // into the order, in the fields of the store's orders
    private void write(JsonObject order, Map<String, String> form, JsonArray lines) {
        if (form.containsKey("client_id")) {
            order.addProperty("client_id", Long.parseLong(form.get("client_id")));
            order.addProperty("customer_name", customerName(form.get("client_id")));
        }
        BigDecimal total = addLines(order, lines);
        // what the client is due: the app's due price, else its cashier price less what it let off
        if (form.containsKey("due_price")) {
            total = new BigDecimal(form.get("due_price"));
        } else if (form.containsKey("cashier_price")) {
            total = new BigDecimal(form.get("cashier_price")).subtract(new BigDecimal(form.getOrDefault("free", "0")));
        }
        order.addProperty("total_price", total);
        // an update that sends no payments (Edit order) keeps the order's; a new order has none
        if (form.containsKey("pos_payment") || !order.has("pay_name")) {
            pay(order, form.getOrDefault("pos_payment", "[]"));
        }
        for (String field : new String[]{"remark", "shipping_name", "shipping_price", "tag", "warehouse_id", "seller_id", "reserve_id", "retail_type", "payment_seller_id"}) {
            if (form.containsKey(field)) {
                order.addProperty(field, form.get(field));
            }
        }
    }

    // the lines into the order, with its goods and quantity; answers the lines' total at their prices
    private BigDecimal addLines(JsonObject order, JsonArray lines) {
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
        return total;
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
        JsonObject customer = store.customer(clientId);
        if (customer != null) {
            return customer.get("name").getAsString();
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

    // order/new_view_all: one page (page, page_num) of the orders that pass the drawer's filters
    // (each key's JSON {allSelected, options}: the order is one an option picks), sorted by the
    // field order (isasc 1 ascending; newest first without one), with the totals of all that pass
    JsonObject history(Map<String, String> form) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal quantity = BigDecimal.ZERO;
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject row = listRow(element.getAsJsonObject());
            if (passes(row, form)) {
                rows.add(row);
                total = total.add(row.get("total_price").getAsBigDecimal());
                quantity = quantity.add(row.get("goods_quantity").getAsBigDecimal());
            }
        }
        String field = form.getOrDefault("order", "");
        Comparator<JsonObject> order = Comparator.comparing(row ->
                row.has(field) ? row.get(field).getAsBigDecimal() : row.get("ctime").getAsBigDecimal());
        rows.sort("1".equals(form.get("isasc")) ? order : order.reversed());
        int size = Integer.parseInt(form.getOrDefault("page_num", "20"));
        int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("list_num", rows.size());
        answer.addProperty("is_last", from + size >= rows.size() ? 1 : 0);
        answer.addProperty("total_price", total.toPlainString());
        answer.addProperty("total_pack_num", quantity.toPlainString());
        answer.addProperty("total_one_num", quantity.toPlainString());
        answer.addProperty("total_quantity_pack", quantity.toPlainString());
        answer.addProperty("total_vat", "0");
        return answer;
    }

    private static boolean passes(JsonObject row, Map<String, String> form) {
        for (Map.Entry<String, String> param : form.entrySet()) {
            if (!param.getValue().startsWith("{")) {
                continue;
            }
            JsonObject filter = JsonParser.parseString(param.getValue()).getAsJsonObject();
            boolean chosen = filter.get("allSelected").getAsInt() == 1 || filter.getAsJsonArray("options").size() == 0;
            for (JsonElement option : filter.getAsJsonArray("options")) {
                chosen |= matches(row, param.getKey(), option.getAsString(), form);
            }
            if (!chosen) {
                return false;
            }
        }
        return true;
    }

    // whether an order is one a drawer option picks: type is the day it was made (today, week,
    // month, custom: sday to eday, all), order_type its kind, any other key its field (0 unset)
    private static boolean matches(JsonObject row, String key, String option, Map<String, String> form) {
        LocalDate day = LocalDate.ofInstant(Instant.ofEpochSecond(row.get("ctime").getAsLong()), ZoneId.systemDefault());
        LocalDate today = LocalDate.now();
        if (key.equals("type")) {
            switch (option) {
                case "today":
                    return day.equals(today);
                case "week":
                    return !day.isBefore(today.with(DayOfWeek.MONDAY)) && !day.isAfter(today);
                case "month":
                    return day.withDayOfMonth(1).equals(today.withDayOfMonth(1));
                case "custom":
                    return !day.isBefore(LocalDate.parse(form.get("sday"))) && !day.isAfter(LocalDate.parse(form.get("eday")));
                default:
                    return true;
            }
        }
        if (key.equals("order_type")) {
            int type = row.get("type").getAsInt();
            boolean retail = row.has("retail_type") && row.get("retail_type").getAsString().equals("1");
            return option.equals(type == 1 ? (retail ? "retail_order" : "sale_order")
                    : type == 2 ? "purchase_order" : type == 3 ? "return_order" : "");
        }
        return (row.has(key) ? row.get(key).getAsString() : "0").equals(option);
    }

    /** The stored order with this id, or null. */
    JsonObject order(String id) {
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // an order as the history lists it: its stored fields, how far it has shipped (0 nothing,
    // 1 part, 2 all), whether it can still be voided and its tags (none when placed without)
    JsonObject listRow(JsonObject order) {
        JsonObject row = order.deepCopy();
        row.remove("sku_list");
        row.remove("shipments");
        BigDecimal ordered = BigDecimal.ZERO;
        BigDecimal shipped = BigDecimal.ZERO;
        for (JsonElement line : order.getAsJsonArray("sku_list")) {
            ordered = ordered.add(line.getAsJsonObject().get("quantity").getAsBigDecimal().abs());
            shipped = shipped.add(shipped(line.getAsJsonObject()).abs());
        }
        row.addProperty("shipping_status", shipped.signum() == 0 ? 0 : shipped.compareTo(ordered) < 0 ? 1 : 2);
        row.addProperty("can_disable", !row.has("disable") || row.get("disable").getAsInt() == 0);
        if (!row.has("tag")) {
            row.addProperty("tag", "");
        }
        return row;
    }

    private static BigDecimal shipped(JsonObject line) {
        return line.has("shipped") ? line.get("shipped").getAsBigDecimal() : BigDecimal.ZERO;
    }

    // order/view_one: the order with its shop, customer, products and a line for each sku
    // (quantity, price, shipped so far)
    JsonObject detail(String id) {
        JsonObject order = order(id);
        if (order == null) {
            return error(ERR_GENERIC, "no order " + id);
        }
        JsonObject answer = ok();
        answer.add("result", detail(order, null));
        return answer;
    }

    // an order's detail; with a shipment, each line also says what that shipment shipped
    // (shipping_quantity)
    private JsonObject detail(JsonObject order, JsonObject shipment) {
        JsonObject shop = store.data.getAsJsonObject("shop");
        JsonObject result = listRow(order);
        result.add("shop_id", shop.get("id"));
        result.add("real_shop_id", shop.get("id"));
        result.add("shop_name", shop.get("name"));
        result.add("warehouse_id", shop.getAsJsonObject("warehouse").get("id"));
        result.add("warehouse_name", shop.getAsJsonObject("warehouse").get("name"));
        if (!result.has("sale")) {
            result.addProperty("sale", "");
        }
        result.addProperty("total_quantity", result.get("goods_quantity").getAsString());
        result.add("attachments", order.has("attachments") ? order.get("attachments") : new JsonArray());
        // its seller: the staff member it names, else none (0)
        long sellerId = order.has("seller_id") ? order.get("seller_id").getAsLong() : 0;
        JsonObject seller = new JsonObject();
        seller.addProperty("seller_id", sellerId);
        seller.add("name", sellerId > 0 ? store.staff(sellerId).get("name") : new JsonPrimitive(""));
        result.add("seller_info", seller);
        // the client: one of the shop's customers (client_type 1), else another shop
        result.addProperty("client_type", 0);
        JsonObject customer = store.customer(order.get("client_id").getAsString());
        if (customer != null) {
            result.add("customer", customer.deepCopy());
            result.addProperty("client_type", 1);
        }
        JsonArray goods = new JsonArray();
        JsonArray skus = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("sku_list")) {
            JsonObject line = element.getAsJsonObject();
            String skuId = line.get("sku_id").getAsString();
            JsonObject product = product(skuId);
            JsonObject sku = sku(product, skuId);
            JsonObject info = skuLine(product, sku, line);
            info.add("price", line.get("price"));
            info.add("pre_price", line.get("price"));
            info.add("unit_number", line.get("unit_number"));
            info.addProperty("sale", 0);
            info.addProperty("num_per_pack", 1);
            info.addProperty("shipped_quantity", shipped(line));
            info.add("shipping_quantity", shipment == null ? null : shipment.getAsJsonObject("quantities").get(skuId));
            skus.add(info);
            JsonObject goodsInfo = new JsonObject();
            for (String field : new String[]{"id", "item_ref", "name", "cat_id", "brand_id", "season_id", "year_id", "price"}) {
                goodsInfo.add(field, product.get(field));
            }
            if (!goods.contains(goodsInfo)) {
                goods.add(goodsInfo);
            }
        }
        result.add("goods_info", goods);
        result.add("sku_info", skus);
        return result;
    }

    // order/disable_order: the order is void from now on
    JsonObject disable(String id) {
        JsonObject order = order(id);
        if (order == null || order.has("disable") && order.get("disable").getAsInt() == 1) {
            return error(ERR_GENERIC, "order " + id + " can't be voided");
        }
        order.addProperty("disable", 1);
        owe(order, -1);
        edited(order);
        return ok();
    }

    // order/set_tag: sets the order's tags (ids joined by commas), or its remark
    JsonObject setTag(String id, String tag, String remark) {
        JsonObject order = order(id);
        if (order == null) {
            return error(ERR_GENERIC, "no order " + id);
        }
        if (tag != null) {
            order.addProperty("tag", tag);
        }
        if (remark != null) {
            order.addProperty("remark", remark);
        }
        edited(order);
        return ok();
    }

    // order/update_ctime: moves the order to the day ctime (yyyy-MM-dd), at its time of day
    JsonObject setCtime(String id, String day) {
        JsonObject order = order(id);
        if (order == null) {
            return error(ERR_GENERIC, "no order " + id);
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDateTime made = LocalDateTime.ofInstant(Instant.ofEpochSecond(order.get("ctime").getAsLong()), zone);
        order.addProperty("ctime", LocalDate.parse(day).atTime(made.toLocalTime()).atZone(zone).toEpochSecond());
        edited(order);
        return ok();
    }

    private static void edited(JsonObject order) {
        order.addProperty("utime", System.currentTimeMillis() / 1000);
    }

    // order/get_doc_share_url: the order's document page and what a share shows of it
    JsonObject shareUrl(String id, String origin) {
        JsonObject order = order(id);
        if (order == null) {
            return error(ERR_GENERIC, "no order " + id);
        }
        JsonObject shop = store.data.getAsJsonObject("shop");
        JsonObject answer = ok();
        answer.addProperty("url", origin + "/web/doc_detail?doc_id=" + id);
        answer.addProperty("webpageUrl", origin + "/web/doc_detail?doc_id=" + id);
        answer.addProperty("title", shop.get("name").getAsString() + " #" + order.get("doc_sn").getAsString());
        answer.add("desc", order.get("customer_name"));
        answer.addProperty("date", LocalDate.ofInstant(Instant.ofEpochSecond(order.get("ctime").getAsLong()), ZoneId.systemDefault()).toString());
        answer.add("doc_number", order.get("doc_sn"));
        answer.add("customer_name", order.get("customer_name"));
        answer.add("shop_name", shop.get("name"));
        answer.addProperty("share_pic_url", picture(order, origin));
        return answer;
    }

    // order/get_doc_history_share_url: the share of the order that a shipment (its history entry,
    // doc_history_id) shipped from
    JsonObject shipmentShareUrl(String shipmentId, String origin) {
        for (JsonElement order : store.data.getAsJsonArray("orders")) {
            if (shipment(order.getAsJsonObject(), shipmentId) != null) {
                return shareUrl(order.getAsJsonObject().get("id").getAsString(), origin);
            }
        }
        return error(ERR_GENERIC, "no shipment " + shipmentId);
    }

    // the order's picture (its receipt: shop, number, customer, a row per line, total and paid),
    // kept in the store's files as order_<id>.png; answers its URL
    private String picture(JsonObject order, String origin) {
        List<String> rows = new ArrayList<>();
        rows.add(store.data.getAsJsonObject("shop").get("name").getAsString() + "  #" + order.get("doc_sn").getAsString());
        rows.add(order.get("customer_name").getAsString());
        for (JsonElement element : order.getAsJsonArray("sku_list")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line.get("sku_id").getAsString());
            JsonObject sku = sku(product, line.get("sku_id").getAsString());
            rows.add(product.get("item_ref").getAsString() + " " + store.name("colors", sku.get("color_id")).getAsString() + "/"
                    + store.name("sizes", sku.get("size_id")).getAsString() + "  " + line.get("quantity").getAsString() + " x " + line.get("price").getAsString());
        }
        rows.add("Total " + order.get("total_price").getAsString() + "  Paid " + paid(order).toPlainString());
        BufferedImage image = new BufferedImage(360, 30 + 24 * rows.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(Color.WHITE);
        canvas.fillRect(0, 0, image.getWidth(), image.getHeight());
        canvas.setColor(Color.BLACK);
        canvas.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 15));
        for (int i = 0; i < rows.size(); i++) {
            canvas.drawString(rows.get(i), 12, 30 + 24 * i);
        }
        canvas.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = "order_" + order.get("id").getAsString() + ".png";
        store.files.put(name, png.toByteArray());
        return origin + "/" + name;
    }

    // order/reserve_doc_complete (1) and reserve_doc_cancel_complete (0) of a booked order
    JsonObject reserveComplete(String id, int complete) {
        JsonObject order = order(id);
        if (order == null || order.get("type").getAsInt() != 6) {
            return error(ERR_GENERIC, "no booked order " + id);
        }
        order.addProperty("reserve_complete", complete);
        edited(order);
        return error(0, complete == 1 ? "completed" : "reopened");
    }

    // order/set_document_shipping_total: every line of the order shipped in full (all) or not at
    // all (none); its part shipments go
    JsonObject shipAll(String id, boolean all) {
        JsonObject order = order(id);
        if (order == null) {
            return error(ERR_GENERIC, "no order " + id);
        }
        for (JsonElement line : order.getAsJsonArray("sku_list")) {
            line.getAsJsonObject().add("shipped", all ? line.getAsJsonObject().get("quantity") : new JsonPrimitive(0));
        }
        order.remove("shipments");
        edited(order);
        return ok();
    }

    /** What the orders bound to the booking took of the sku (of all skus when skuId is null). */
    private BigDecimal bound(JsonObject booking, String skuId) {
        BigDecimal taken = BigDecimal.ZERO;
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("reserve_id") && order.get("reserve_id").getAsString().equals(booking.get("id").getAsString())
                    && !(order.has("disable") && order.get("disable").getAsInt() == 1)) {
                for (JsonElement line : order.getAsJsonArray("sku_list")) {
                    if (skuId == null || line.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                        taken = taken.add(line.getAsJsonObject().get("quantity").getAsBigDecimal());
                    }
                }
            }
        }
        return taken;
    }

    // order/get_reservedoc_by_client_id: the client's bookings not void nor complete (ret), with
    // what the orders bound to them took
    JsonObject bookings(String clientId) {
        JsonArray list = new JsonArray();
        for (JsonObject order : store.clientOrders(clientId, "6")) {
            if (!(order.has("disable") && order.get("disable").getAsInt() == 1) && !(order.has("reserve_complete") && order.get("reserve_complete").getAsInt() == 1)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "type", "number", "ctime", "goods_quantity"}) {
                    row.add(field, order.get(field));
                }
                row.add("client_name", order.get("customer_name"));
                row.addProperty("shipped_quantity", bound(order, null).toPlainString());
                list.add(row);
            }
        }
        JsonObject answer = ok();
        answer.add("ret", list);
        return answer;
    }

    // order/check_bind_reservedoc: the lines against what their booking has left; err 1006 lists
    // the skus it doesn't hold (err_status 1) or holds too few of (2; both 3)
    JsonObject checkBooking(String reserveId, String lines) {
        JsonObject booking = order(reserveId);
        if (booking == null || booking.get("type").getAsInt() != 6) {
            return error(ERR_GENERIC, "no booking " + reserveId);
        }
        JsonArray list = new JsonArray();
        int status = 0;
        for (JsonElement element : JsonParser.parseString(lines).getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            String skuId = line.get("sku_id").getAsString();
            BigDecimal booked = null;
            for (JsonElement held : booking.getAsJsonArray("sku_list")) {
                if (held.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                    booked = held.getAsJsonObject().get("quantity").getAsBigDecimal();
                }
            }
            BigDecimal left = booked == null ? BigDecimal.ZERO : booked.subtract(bound(booking, skuId));
            if (booked == null || line.get("quantity").getAsBigDecimal().compareTo(left) > 0) {
                status |= booked == null ? 1 : 2;
                JsonObject product = product(skuId);
                JsonObject row = skuLine(product, sku(product, skuId), line);
                row.add("item_ref", product.get("item_ref"));
                row.add("doc_quantity", line.get("quantity"));
                row.add("buy_quantity", line.get("quantity"));
                row.addProperty("reserve_quantity", left);
                row.addProperty("reserve_unit_number", 1);
                list.add(row);
            }
        }
        JsonObject answer = status == 0 ? ok() : error(1006, "not as booked");
        answer.addProperty("err_status", status);
        answer.add("list", list);
        return answer;
    }

    // order/unbind_reservedoc: the order is no longer bound to its booking
    JsonObject unbind(String id) {
        JsonObject order = order(id);
        if (order == null || !order.has("reserve_id")) {
            return error(ERR_GENERIC, "order " + id + " is bound to no booking");
        }
        order.remove("reserve_id");
        edited(order);
        return ok();
    }

    // order/get_order_with_shipping: the detail of a shipment's order, with what it shipped
    JsonObject shipmentDetail(String shipmentId) {
        for (JsonElement order : store.data.getAsJsonArray("orders")) {
            JsonObject shipment = shipment(order.getAsJsonObject(), shipmentId);
            if (shipment != null) {
                JsonObject result = detail(order.getAsJsonObject(), shipment);
                result.add("shipping_remark", shipment.get("remark"));
                JsonObject answer = ok();
                answer.add("result", result);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no shipment " + shipmentId);
    }

    private static JsonObject shipment(JsonObject order, String id) {
        if (order.has("shipments")) {
            for (JsonElement shipment : order.getAsJsonArray("shipments")) {
                if (shipment.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return shipment.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // order/set_document_shiiping (a new shipment of order docId) and
    // order/order_shipping_history_edit (shipment shipmentId changed): shipping_info maps each
    // "skuId" (or "skuId_mark") to the quantity shipped, which may not pass what is left of its
    // line; with is_print 1 and a printer (sn) the shipment is printed
    JsonObject ship(String docId, String shipmentId, Map<String, String> form) {
        JsonObject order = null;
        JsonObject shipment = null;
        for (JsonElement element : store.data.getAsJsonArray("orders")) {
            JsonObject candidate = element.getAsJsonObject();
            if (docId != null ? candidate.get("id").getAsString().equals(docId) : shipment(candidate, shipmentId) != null) {
                order = candidate;
                shipment = docId != null ? null : shipment(candidate, shipmentId);
            }
        }
        if (order == null) {
            return error(ERR_GENERIC, "no order " + docId + " or shipment " + shipmentId);
        }
        JsonObject quantities = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(form.get("shipping_info")).getAsJsonObject().entrySet()) {
            String skuId = entry.getKey().split("_")[0];
            BigDecimal quantity = entry.getValue().getAsBigDecimal();
            JsonObject line = null;
            for (JsonElement candidate : order.getAsJsonArray("sku_list")) {
                if (candidate.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                    line = candidate.getAsJsonObject();
                }
            }
            BigDecimal before = shipment != null && shipment.getAsJsonObject("quantities").has(skuId)
                    ? shipment.getAsJsonObject("quantities").get(skuId).getAsBigDecimal() : BigDecimal.ZERO;
            if (line == null || shipped(line).subtract(before).add(quantity).abs()
                    .compareTo(line.get("quantity").getAsBigDecimal().abs()) > 0) {
                return error(ERR_GENERIC, "sku " + skuId + " can't ship " + quantity);
            }
            quantities.addProperty(skuId, quantity);
        }
        for (JsonElement element : order.getAsJsonArray("sku_list")) {
            JsonObject line = element.getAsJsonObject();
            String skuId = line.get("sku_id").getAsString();
            BigDecimal before = shipment != null && shipment.getAsJsonObject("quantities").has(skuId)
                    ? shipment.getAsJsonObject("quantities").get(skuId).getAsBigDecimal() : BigDecimal.ZERO;
            BigDecimal now = quantities.has(skuId) ? quantities.get(skuId).getAsBigDecimal() : BigDecimal.ZERO;
            line.addProperty("shipped", shipped(line).subtract(before).add(now));
        }
        if (shipment == null) {
            if (!order.has("shipments")) {
                order.add("shipments", new JsonArray());
            }
            shipment = new JsonObject();
            shipment.addProperty("id", order.get("id").getAsString() + "-" + (order.getAsJsonArray("shipments").size() + 1));
            order.getAsJsonArray("shipments").add(shipment);
        }
        shipment.add("quantities", quantities);
        shipment.addProperty("remark", form.getOrDefault("remark", ""));
        edited(order);
        JsonObject answer = "1".equals(form.get("is_print")) && form.containsKey("sn")
                ? printed(store.print(form.get("sn"), "shipping", shipment.get("id").getAsString(), ERR_PRINT)) : printed(ok());
        answer.add("shipping_id", shipment.get("id"));
        return answer;
    }

    // a print answer: one copy printed, no further batch to ask for
    private static JsonObject printed(JsonObject answer) {
        JsonObject batch = new JsonObject();
        batch.addProperty("time", 1);
        batch.addProperty("next_print_times", 0);
        answer.add("auto_printer", batch);
        return answer;
    }

    // order/order_roam: takes a shared document's lines (sku_list: item_ref, name, color_name,
    // size_name, quantity, price) into this shop. A line whose item ref the shop uses for a product
    // of another name conflicts: err 6042 lists those products (goods_conflict) and nothing is
    // taken. Otherwise a product the shop lacks is added (with the colours and sizes it knows by
    // name), and list gives each line as the shop's sku with its quantity and price.
    JsonObject roam(String skuList) {
        JsonArray lines = JsonParser.parseString(skuList).getAsJsonArray();
        JsonArray conflicts = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = productByItemRef(line.get("item_ref").getAsString());
            if (product != null && !product.get("name").getAsString().equals(line.get("name").getAsString())) {
                JsonObject conflict = new JsonObject();
                conflict.add("item_ref", line.get("item_ref"));
                conflict.add("name", line.get("name"));
                if (!conflicts.contains(conflict)) {
                    conflicts.add(conflict);
                }
            }
        }
        if (conflicts.size() > 0) {
            JsonObject answer = error(ERR_GOODS_CONFLICT, "item refs in use");
            answer.add("goods_conflict", conflicts);
            return answer;
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = productByItemRef(line.get("item_ref").getAsString());
            if (product == null) {
                long id = 0;
                for (JsonElement known : store.data.getAsJsonArray("products")) {
                    id = Math.max(id, known.getAsJsonObject().get("id").getAsLong());
                }
                product = new JsonObject();
                product.addProperty("id", id + 1);
                for (String field : new String[]{"item_ref", "name", "cat_id", "brand_id", "season_id", "year_id", "price"}) {
                    product.add(field, line.get(field));
                }
                product.add("skus", new JsonArray());
                store.data.getAsJsonArray("products").add(product);
            }
            product.addProperty("utime", System.currentTimeMillis() / 1000);
            JsonElement colorId = idByName("colors", line.get("color_name"));
            JsonElement sizeId = idByName("sizes", line.get("size_name"));
            JsonObject sku = null;
            for (JsonElement candidate : product.getAsJsonArray("skus")) {
                if (candidate.getAsJsonObject().get("color_id").equals(colorId) && candidate.getAsJsonObject().get("size_id").equals(sizeId)) {
                    sku = candidate.getAsJsonObject();
                }
            }
            if (sku == null) {
                sku = new JsonObject();
                sku.addProperty("id", product.get("id").getAsLong() * 10 + product.getAsJsonArray("skus").size() + 1);
                sku.add("color_id", colorId);
                sku.add("size_id", sizeId);
                sku.addProperty("stock", 0);
                sku.addProperty("barcode", "");
                product.getAsJsonArray("skus").add(sku);
            }
            JsonObject info = new JsonObject();
            info.add("goods_id", product.get("id"));
            info.add("sku_id", sku.get("id"));
            info.add("quantity", line.get("quantity"));
            info.add("price", line.get("price"));
            info.add("unit_number", line.get("unit_number"));
            list.add(info);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // an order line's SKU, as an order's detail and a shared document list it
    private JsonObject skuLine(JsonObject product, JsonObject sku, JsonObject line) {
        JsonObject info = new JsonObject();
        info.add("goods_id", product.get("id"));
        info.add("sku_id", sku.get("id"));
        info.add("goods_sn", sku.get("barcode"));
        info.add("color_id", sku.get("color_id"));
        info.add("size_id", sku.get("size_id"));
        info.add("color_name", store.name("colors", sku.get("color_id")));
        info.add("color_name_not_size", store.name("colors", sku.get("color_id")));
        info.add("size_name", store.name("sizes", sku.get("size_id")));
        info.addProperty("pic_url", ProductRoutes.picture(product, sku));
        info.add("quantity", line.get("quantity"));
        return info;
    }

    private JsonObject productByItemRef(String itemRef) {
        for (JsonElement product : store.data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("item_ref").getAsString().equalsIgnoreCase(itemRef)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement idByName(String list, JsonElement name) {
        for (JsonElement entry : store.data.getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("name").equals(name)) {
                return entry.getAsJsonObject().get("id");
            }
        }
        return new JsonPrimitive(0);
    }

    // plugin/get_vip_setting: the shop's member point rule (setting); none for another shop
    JsonObject vipSetting(String shopId) {
        JsonObject answer = ok();
        if (store.data.getAsJsonObject("shop").get("id").getAsString().equals(shopId)) {
            answer.add("setting", store.data.get("point_rule"));
        }
        return answer;
    }

    // order/add_trans_order: receives the transfer of that code from another shop as a transfer
    // order (type 7) of this shop under the store's next id and number, its lines' stock moved in
    // (the other way from a transfer out); a code it doesn't know is a wrong bar code (6035)
    JsonObject addTransferOrder(JsonObject port, String code) {
        JsonObject transfer = byCode("shop_transfers", code);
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
        JsonArray skuList = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.add("price", product(line.get("sku_id").getAsString()).get("price"));
            line.addProperty("unit_number", 1);
            skuList.add(line);
        }
        order.addProperty("total_price", addLines(order, skuList));
        order.addProperty("pay_name", "");
        order.addProperty("tag", "");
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
            JsonObject info = skuLine(product, sku, line);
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
