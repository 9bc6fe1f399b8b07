// Stand-in for the shop's backend: its answers to the databox (api/data/, api/shop_cart/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each port owner's saved values and shopping carts in two in-memory maps keyed by
 * store.owner(port). Each owner's entries sit in a LinkedHashMap, so lists come back in first-save
 * order. Values pass through store.saved before they are kept.
 */
final class DataboxRoutes {
    private final Store store;
    private final Map<String, Map<String, JsonObject>> databox = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> carts = new HashMap<>();

    DataboxRoutes(ShopBackend backend) {
        store = backend.store;
        backend.databox("/api/data/get", (port, p) -> databoxGet(store.owner(port), p.get("keys")));
        backend.databox("/api/data/save", (port, p) -> databoxSave(store.owner(port), p.get("data")));
        backend.databox("/api/shop_cart/list", (port, p) -> carts(store.owner(port)));
        backend.databox("/api/shop_cart/save", (port, p) -> saveCart(store.owner(port), p.get("data")));
        backend.databox("/api/shop_cart/del", (port, p) -> deleteCart(store.owner(port), p.get("shop_cart_key")));
    }

    // databox api/shop_cart/list, save (data = {key, shoppingCartData}) and del (shop_cart_key)
    JsonObject carts(String owner) {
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

    // databox api/data/get: the port's saved values of the asked keys
    JsonObject databoxGet(String owner, String keys) {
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
    JsonObject databoxSave(String owner, String json) {
        Map<String, JsonObject> values = databox.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            values.put(entry.getKey(), store.saved(entry.getValue().getAsString()));
        }
        return ok();
    }

    JsonObject saveCart(String owner, String json) {
        JsonObject cart = JsonParser.parseString(json).getAsJsonObject();
        carts.computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .put(cart.get("key").getAsString(), store.saved(cart.get("shoppingCartData").getAsString()));
        return ok();
    }

    // del: the port holds no cart of that key afterwards, whether it had saved one or not
    JsonObject deleteCart(String owner, String key) {
        if (key == null || key.isEmpty()) {
            return error(ERR_GENERIC, "no shop_cart_key");
        }
        carts.computeIfAbsent(owner, k -> new LinkedHashMap<>()).remove(key);
        return ok();
    }
}
