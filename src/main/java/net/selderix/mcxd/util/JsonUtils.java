/*
 * Wraps one shared Gson instance and org.json parsing to convert between JSON text, maps, lists
 * and bean objects. The private constructor is what creates the static Gson, so getInstance, or
 * getGson which calls it first, must run before gson is used. Instance methods can only be reached
 * through that instance, so this always holds for them. Each conversion catches its own
 * exceptions, prints the stack trace and returns null (listToJson returns "[]") instead of
 * throwing.
 */
package net.selderix.mcxd.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    private static Gson gson = null;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile JsonUtils instance = null;

    private JsonUtils() {
        gson = new Gson();
    }

    /**
     * Calls getInstance only to make sure the constructor has run, since the constructor is what
     * assigns gson.
     */
    public static Gson getGson() {
        JsonUtils.getInstance();
        return gson;
    }

    public static JsonUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new JsonUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the value stored under key in a JSON object text; a missing key or an unparsable
     * response gives null.
     */
    public String getJson(String response, String key) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            json = jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Like getJson, but the value must be an object; it is returned serialised again as JSON text.
     */
    public String getJsonObject(String response, String key) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            json = jsonObject.getJSONObject(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }



    /**
     * Reads the array under key and converts each element with Gson. Elements are read as text
     * with getString, so an object element is turned into its JSON string before parsing. Any
     * failure, even on the last element, throws away the partly filled list and returns null. An
     * empty array gives an empty list.
     */
    public <T> List<T> json2ObList(String response, String key, Class<T> beanClass) {
        List<T> beans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                T bean = gson.fromJson(jsonArray.getString(i), beanClass);
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a top-level JSON array into a list of strings; returns null, not an empty list, when
     * parsing fails.
     */
    public List<String> json2ObListString(String json) {
        List<String> ss = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ss.add(jsonArray.getString(i));
            }
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T json2Object(String jsonData, Class<T> beanClass) {
        T t = null;
        try {
            t = gson.fromJson(jsonData, beanClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * A null list returns "[]" without calling Gson, and an empty list also serialises to "[]".
     */
    public <T> String listToJson(List<T> list) {
        if(list==null){
            return "[]";
        }
        String result = "[]";
        try {
            result = gson.toJson(list);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts the map by serialising it to JSON and parsing that into beanClass. Map keys must
     * therefore match the names Gson uses for the bean's fields, and each value arrives as a JSON
     * string.
     */
    public <T> T mapToBean(Map<String, String> map, Class<T> beanClass) {
        String jsonString = objectToJson(map);
        T t = null;
        try {
            t = gson.fromJson(jsonString, beanClass);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public <T> String objectToJson(T t) {
        String result = null;
        try {
            result = gson.toJson(t);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads the object under key and passes its text to Gson; a missing key or a value that is not
     * an object gives null.
     */
    public <T> T json2Object(String response, String key, Class<T> beanClass) {
        T t = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject mJSONObject = jsonObject.getJSONObject(key);
            t = gson.fromJson(mJSONObject.toString(), beanClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * Same per-element conversion as the keyed overload, but here the response itself must be a
     * top-level array.
     */
    public <T> List<T> json2ObList(String response, Class<T> beanClass) {
        List<T> beans = new ArrayList<T>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                T bean = gson.fromJson(jsonArray.getString(i), beanClass);
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
