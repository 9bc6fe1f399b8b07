/*
 * Response whose raw JSON result is turned into Payment objects on demand, by reading its
 * payment_way entry through JsonUtils. Each call parses the result again.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.util.JsonUtils;

public class AggregateResponse extends Response {
    private JsonObject result;

    public List<Payment> getAggregatePayments() {
        List<Payment> payments = new ArrayList<>();

        // A missing result or a JSON null yields a new empty list, not null, so callers can
        // iterate without checking.
        if (result == null || result.isJsonNull()) {
            return payments;
        }

        return JsonUtils.getInstance().json2ObList(result.toString(), "payment_way", Payment.class);
    }
}
