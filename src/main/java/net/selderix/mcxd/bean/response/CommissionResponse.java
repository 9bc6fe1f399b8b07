/*
 * Response whose ret is a JSON object that holds one entry per key plus a "type" entry. getList
 * converts the entries other than "type" into CommissionOneDay values, each with a time, a
 * turnover and a commission.
 */
package net.selderix.mcxd.bean.response;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.util.JsonUtils;

public class CommissionResponse extends Response {

    public JsonObject ret;

    public class CommissionOneDay {
        public String time;
        public double turnover;
        public double commission;
    }

    public List<CommissionOneDay> getList() {
        // Removes "type" so that every remaining value can be read as a CommissionOneDay. This
        // changes ret itself, and a later call finds nothing to remove.
        ret.remove("type");
        // Parses the remaining entries into an ArrayMap keyed by entry name. The returned list
        // follows ArrayMap's iteration order, not the order in the JSON. For example,
        // {"type":1,"a":{...},"b":{...}} gives two items.
        ArrayMap<String, CommissionOneDay> data = JsonUtils.getGson().fromJson(ret.toString(), new TypeToken<ArrayMap<String, CommissionOneDay>>() {
        }.getType());
        List<CommissionOneDay> result = new ArrayList<>(data == null ? 0 : data.size());
        if (data != null) {
            result.addAll(data.values());
        }
        return result;
    }
}
