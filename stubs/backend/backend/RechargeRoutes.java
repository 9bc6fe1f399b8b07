// Stand-in for the shop's backend: its answers to RechargeService (recharge/), computed from the
// Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class RechargeRoutes {
    private final Store store;

    RechargeRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("recharge/get_rule_by_amount", (port, p) -> ruleByAmount(new BigDecimal(p.get("amount"))));
    }

    // recharge/get_rule_by_amount: the shop's recharge rule of the highest limit the amount
    // reaches (what it gives on top), else rule 0, which gives nothing
    JsonObject ruleByAmount(BigDecimal amount) {
        JsonObject reached = null;
        for (JsonElement element : store.data.getAsJsonArray("recharge_rules")) {
            JsonObject rule = element.getAsJsonObject();
            BigDecimal limit = rule.get("limit_amount").getAsBigDecimal();
            if (limit.compareTo(amount) <= 0 && (reached == null || limit.compareTo(reached.get("limit_amount").getAsBigDecimal()) > 0)) {
                reached = rule;
            }
        }
        JsonObject rule = new JsonObject();
        for (String field : new String[]{"id", "limit_amount", "give_amount", "point"}) {
            rule.addProperty(field, reached == null ? "0" : reached.get(field).getAsString());
        }
        for (String field : new String[]{"db_id", "staff_id", "ctime", "utime", "dtime"}) {
            rule.addProperty(field, "0");
        }
        JsonObject result = new JsonObject();
        result.add("data", rule);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }
}
