/*
 * Turns a JSON object of per-day turnover entries into a list. getList drops the type member,
 * parses the remaining members as a string-keyed map of TurnoverOneDay, and returns the map's
 * values.
 */
package net.selderix.mcxd.bean.response;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.util.JsonUtils;

public class TurnoverResponse extends Response {

    public JsonObject ret;

    public List<TurnoverOneDay> getList() {
        // This removes type from ret itself, so it stays gone on later calls. Every remaining
        // member is then parsed as a TurnoverOneDay, so nothing else may stay in the object.
        ret.remove("type");
        ArrayMap<String, TurnoverOneDay> map = JsonUtils.getGson()
                .fromJson(ret.toString(), new TypeToken<ArrayMap<String, TurnoverOneDay>>() {
                }.getType());
        // A null parse gives an empty list. Values come out in ArrayMap iteration order, which
        // need not match the JSON order.
        List<TurnoverOneDay> list = new ArrayList<>(map == null ? 0 : map.size());
        if (map != null) {
            list.addAll(map.values());
        }
        return list;
    }


    public class TurnoverOneDay {

        public String rank;
        public double turnover;
        public String time;
    }
}
