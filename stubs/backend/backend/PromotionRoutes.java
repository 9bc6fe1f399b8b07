// Stand-in for the shop's backend: its answers to PromotionService (promotion/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

final class PromotionRoutes {
    private final Store store;

    PromotionRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("promotion/get_by_order", (port, p) -> fullReductions(p.get("type")));
        backend.api("promotion/check_promotion_coupon", (port, p) -> checkCoupon(p.get("code"), new BigDecimal(p.get("doc_total_price"))));
        backend.api("promotion/check_sale_activity", (port, p) -> saleActivities(p.get("order")));
        backend.api("platform/coupon_verify", (port, p) -> verifyPlatformCoupon(p.get("qrcode_url")));
    }

    // platform/coupon_verify: the code of the shop's coupon that a platform's coupon link
    // (qrcode_url) stands for
    JsonObject verifyPlatformCoupon(String link) {
        for (JsonElement element : store.data.getAsJsonArray("platform_coupons")) {
            if (element.getAsJsonObject().get("url").getAsString().equals(link)) {
                JsonObject data = new JsonObject();
                data.add("code", element.getAsJsonObject().get("code"));
                JsonObject result = new JsonObject();
                result.add("data", data);
                JsonObject answer = ok();
                answer.add("result", result);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no platform coupon " + link);
    }

    // promotion/get_by_order: the shop's full reductions of the types asked (a JSON array), each
    // available while it runs, with the company's shops (promotion_shop.sale, as JSON text), those
    // it holds in selected
    JsonObject fullReductions(String types) {
        JsonArray asked = JsonParser.parseString(types).getAsJsonArray();
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("full_reductions")) {
            JsonObject reduction = element.getAsJsonObject().deepCopy();
            if (!asked.contains(reduction.get("type"))) {
                continue;
            }
            JsonArray shops = reduction.remove("shop_ids").getAsJsonArray();
            JsonArray sale = new JsonArray();
            for (JsonObject shop : store.shops()) {
                JsonObject entry = new JsonObject();
                entry.add("shop_id", shop.get("id"));
                entry.add("shop_name", shop.get("name"));
                entry.addProperty("selected", shops.contains(shop.get("id")) ? 1 : 0);
                sale.add(entry);
            }
            JsonObject promotionShop = new JsonObject();
            promotionShop.addProperty("sale", sale.toString());
            reduction.add("promotion_shop", promotionShop);
            reduction.addProperty("available", now >= reduction.get("start_time").getAsLong() && now <= reduction.get("end_time").getAsLong() ? 1 : 0);
            list.add(reduction);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // promotion/check_promotion_coupon: the coupon of the scanned code, when it is unused, in date
    // and the document's total reaches its condition
    JsonObject checkCoupon(String code, BigDecimal total) {
        for (JsonElement element : store.data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("code").getAsString().equals(code)) {
                String refusal = refusal(coupon, total);
                if (refusal != null) {
                    return error(ERR_GENERIC, refusal);
                }
                JsonObject answer = ok();
                answer.add("data", coupon);
                return answer;
            }
        }
        return error(ERR_GENERIC, "no coupon " + code);
    }

    /** Why the coupon can't take off a document of this total, or null when it can. */
    static String refusal(JsonObject coupon, BigDecimal total) {
        long now = System.currentTimeMillis() / 1000;
        if (coupon.get("used").getAsBoolean()) {
            return "coupon used";
        }
        if (now < coupon.get("stime").getAsLong() || now > coupon.get("etime").getAsLong()) {
            return "coupon out of date";
        }
        if (total.compareTo(coupon.get("condition").getAsBigDecimal()) < 0) {
            return "coupon applies from " + coupon.get("condition").getAsString();
        }
        return null;
    }

    // promotion/check_sale_activity: the shop's sale activities that goods of the order take part
    // in, each with the rule its goods reach (amount for issue type 5, quantity for 6) and what it
    // takes off (discount type 1 the rule's amount, 2 the rule's share of the goods' amount)
    JsonObject saleActivities(String order) {
        Map<String, BigDecimal[]> goods = new HashMap<>();
        for (JsonElement element : JsonParser.parseString(order).getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            String goodsId = goodsOf(line.get("sku_id").getAsString());
            BigDecimal quantity = line.get("quantity").getAsBigDecimal();
            BigDecimal[] sums = goods.computeIfAbsent(goodsId, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(quantity.multiply(line.get("price").getAsBigDecimal()));
            sums[1] = sums[1].add(quantity);
        }
        JsonArray activities = new JsonArray();
        JsonArray ids = new JsonArray();
        JsonArray fullDiscountGoods = new JsonArray();
        BigDecimal salePrice = BigDecimal.ZERO;
        for (JsonElement element : store.data.getAsJsonArray("sale_activities")) {
            JsonObject activity = element.getAsJsonObject().deepCopy();
            JsonArray inOrder = new JsonArray();
            BigDecimal amount = BigDecimal.ZERO;
            BigDecimal quantity = BigDecimal.ZERO;
            for (JsonElement goodsId : activity.getAsJsonArray("goods_ids")) {
                if (goods.containsKey(goodsId.getAsString())) {
                    inOrder.add(goodsId);
                    amount = amount.add(goods.get(goodsId.getAsString())[0]);
                    quantity = quantity.add(goods.get(goodsId.getAsString())[1]);
                }
            }
            if (inOrder.size() == 0) {
                continue;
            }
            BigDecimal reached = "6".equals(activity.get("issue_type").getAsString()) ? quantity : amount;
            JsonArray maxRule = new JsonArray();
            for (JsonElement rule : activity.getAsJsonArray("rules")) {
                BigDecimal threshold = rule.getAsJsonArray().get(0).getAsBigDecimal();
                if (reached.compareTo(threshold) >= 0 && (maxRule.size() == 0 || threshold.compareTo(maxRule.get(0).getAsBigDecimal()) > 0)) {
                    maxRule = rule.getAsJsonArray();
                }
            }
            BigDecimal off = BigDecimal.ZERO;
            if (maxRule.size() > 0) {
                BigDecimal value = maxRule.get(1).getAsBigDecimal();
                off = "1".equals(activity.get("discount_type").getAsString()) ? value : amount.multiply(value);
                ids.add(activity.get("promotion_id"));
            }
            activity.add("goods_ids", inOrder);
            activity.add("max_rule", maxRule);
            activity.addProperty("activity_sale_price", off);
            activity.addProperty("discount_price", off);
            activity.add("goods_list", new JsonArray());
            activities.add(activity);
            if ("5".equals(activity.get("issue_type").getAsString())) {
                fullDiscountGoods.addAll(inOrder);
            }
            salePrice = salePrice.add(off);
        }
        JsonObject saleActivity = new JsonObject();
        saleActivity.add("activities", activities);
        saleActivity.add("activity_ids", ids);
        saleActivity.addProperty("sale_price", salePrice);
        saleActivity.add("full_discount_goods_ids", fullDiscountGoods);
        JsonObject result = new JsonObject();
        result.add("data", saleActivity);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    private String goodsOf(String skuId) {
        for (JsonElement product : store.data.getAsJsonArray("products")) {
            for (JsonElement sku : product.getAsJsonObject().getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("id").getAsString().equals(skuId)) {
                    return product.getAsJsonObject().get("id").getAsString();
                }
            }
        }
        return "";
    }
}
