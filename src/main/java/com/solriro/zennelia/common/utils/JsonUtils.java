package com.solriro.zennelia.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON through the lenient Gson of GsonFactoryKotlin, whose adapters read "" and null as defaults.
 */
public class JsonUtils {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = GsonFactoryKotlin.Companion.createGson();
        }
        return gson;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    /** The bean's fields as strings: plain values as their text, objects and arrays as JSON. */
    public static Map<String, String> bean2Map(Object bean) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement tree = getGson().toJsonTree(bean);
        if (!tree.isJsonObject()) {
            return map;
        }
        JsonObject object = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
