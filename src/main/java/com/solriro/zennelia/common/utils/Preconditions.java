/*
 * Null-tolerant helpers, mostly for reading members out of Gson JsonObject trees. Each JSON getter
 * first rejects a null or JsonNull source through checkJsonElement. It then checks that the member
 * exists, is not JsonNull and has the expected shape, returning null or false instead of throwing.
 * The nested getters go one level deeper: an object member and then a child inside it, or an array
 * member and then one of its elements.
 */
package com.solriro.zennelia.common.utils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/***
 * Function: just like NonNull，make code more charming
 */
@SuppressWarnings("all")
public class Preconditions {

    /**
     * Returns defaultValue only when obj is null; the default may itself be null.
     */
    public static <T> T NullCheck(T obj, T defaultValue) {
        return obj == null ? defaultValue : obj;
    }

    /**
     * True only when the source is a real object and memberName holds a non-null array; a missing
     * member gives false.
     */
    public static boolean checkIsJsonArray(JsonObject jsonObject, String memberName) {
        if (!checkJsonElement(jsonObject)) {
            return false;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement) && jsonElement.isJsonArray()) {
            return true;
        }
        return false;
    }

    public static boolean checkIsJsonObject(JsonObject jsonObject, String memberName) {
        if (!checkJsonElement(jsonObject)) {
            return false;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement) && jsonElement.isJsonObject()) {
            return true;
        }
        return false;
    }

    /**
     * Gson represents JSON null as a JsonNull instance rather than Java null, so both must be
     * excluded.
     */
    public static boolean checkJsonElement(JsonElement jsonElement) {
        return null != jsonElement && !jsonElement.isJsonNull();
    }

    /**
     * Two nulls count as equal. Otherwise Number.equals decides, and it also compares the boxed
     * type, so Integer 1 and Long 1 are not equal.
     */
    public static boolean equals(Number n1, Number n2) {
        return n1 == null && n2 == null || n1 != null && n2 != null && n1.equals(n2);
    }

    @Nullable
    public static JsonArray getDataJsonArray(JsonObject jsonObject, String memberName) {
        // Reads memberName.data as an array, for example the list in {"result":{"data":[1,2]}}
        // when memberName is "result".
        return getTargetJsonArray(jsonObject, memberName, "data");
    }

    @Nullable
    public static JsonObject getDataJsonObject(JsonObject jsonObject, String memberName) {
        return getTargetJsonObject(jsonObject, memberName, "data");
    }

    @Nullable
    public static JsonArray getJsonArray(JsonObject jsonObject, String memberName) {
        if (!checkJsonElement(jsonObject)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement) && jsonElement.isJsonArray()) {
            return jsonElement.getAsJsonArray();
        }
        return null;
    }

    @Nullable
    public static JsonElement getJsonElement(JsonObject jsonObject, String memberName) {
        if (!checkJsonElement(jsonObject)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement)) {
            return jsonElement;
        }
        return null;
    }


    @Nullable
    public static JsonObject getJsonObject(JsonObject jsonObject, String memberName) {
        if (!checkJsonElement(jsonObject)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement) && jsonElement.isJsonObject()) {
            return jsonElement.getAsJsonObject();
        }
        return null;
    }

    /**
     * 获取 meta -> layouts -> 获取json对象
     */
    @Nullable
    public static JsonObject getMetaLayoutsJsonObject(JsonObject json) {
        // For {"meta":{"layouts":[{"id":1},{"id":2}]}} this returns {"id":1}. A missing meta, an
        // empty layouts array or a non-object first element gives null.
        return getTargetJsonObjectFromArray(getJsonObject(json, "meta"), "layouts", 0);
    }

    /**
     * A null list counts as empty.
     */
    public static int getSafeSize(List list) {
        return list == null ? 0 : list.size();
    }


    @Nullable
    public static JsonArray getTargetJsonArray(JsonObject jsonObject, String memberName, String childMemberName) {
        if (!checkJsonElement(jsonObject)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        // The intermediate member must be an object; if it is an array or a primitive, the child
        // is never looked up and null is returned.
        if (checkJsonElement(jsonElement) && jsonElement.isJsonObject()) {
            JsonElement jo = jsonElement.getAsJsonObject().get(childMemberName);
            if (checkJsonElement(jo) && jo.isJsonArray()) {
                return jo.getAsJsonArray();
            }
        }
        return null;
    }

    @Nullable
    public static JsonObject getTargetJsonObject(JsonObject jsonObject, String memberName, String childMemberName) {
        if (!checkJsonElement(jsonObject)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement) && jsonElement.isJsonObject()) {
            JsonElement jo = jsonElement.getAsJsonObject().get(childMemberName);
            if (checkJsonElement(jo) && jo.isJsonObject()) {
                return jo.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 获取 memberName[index]的子json对象
     *
     * @param jsonObject      源json对象
     * @param memberName      如 layouts
     * @param index           如 0，寻找array的第一元素
     */
    @Nullable
    public static JsonObject getTargetJsonObjectFromArray(JsonObject jsonObject, String memberName, final int index) {
        if (!checkJsonElement(jsonObject)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (checkJsonElement(jsonElement) && jsonElement.isJsonArray()) {
            JsonArray ja = jsonElement.getAsJsonArray();
            // An index at or past the array size returns null, for example index 0 on an empty
            // array.
            if (ja.size() > index) {
                JsonElement jo = ja.get(index);
                if (checkJsonElement(jo) && jo.isJsonObject()) {
                    return jo.getAsJsonObject();
                }
            }
        }
        return null;
    }

}
