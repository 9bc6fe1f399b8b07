/*
 * Holds one shared Gson for the app and wraps its JSON-to-object and object-to-JSON conversions.
 */
package net.selderix.mcxd.util;

import com.google.gson.Gson;

public class SimpleGson {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }

    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        T t;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        } else {
            t = null;
        }
        return t;
    }

    public static String obj2Json(Object obj) {
        return gson.toJson(obj);
    }
}
