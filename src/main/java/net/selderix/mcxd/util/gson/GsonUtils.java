/*
 * Converts between Java objects and JSON with two libraries: a shared Gson instance that has
 * lenient default adapters for numbers, strings and BigDecimal, and org.json objects that are
 * built by hand. The single instance is created lazily through the nested Holder class and is
 * reached through getInstance. The org.json conversions recurse through wrap, which sends
 * collections, arrays and maps back to collection2Json, object2Json and map2Json, so nested
 * structures are converted depth first. The map conversions serialize with the shared Gson and
 * then parse that text again with a separately built Gson.
 */
package net.selderix.mcxd.util.gson;

import com.zennelia.multilanguage.http.gsonConverter.BigDecimalDefaultAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.DoubleDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin;
import com.solriro.zennelia.common.gsonConverter.IntegerDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.LongDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.StringDefaultAdapter;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GsonUtils {

	/**
	 * Built once in the constructor. The beanToJson*, jsonToBean and json2ObList methods go
	 * through it, while fromJson and toJson create a plain Gson on each call and so skip these
	 * adapters.
	 */
	private Gson gson;
	private GsonUtils() {
		// Each adapter is registered for both the boxed and the primitive type because Gson looks
		// up adapters by exact type. enableComplexMapKeySerialization makes Gson write a map whose
		// keys serialize to JSON objects or arrays as an array of key/value pairs.
		gson = new GsonBuilder()
				.registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
				.registerTypeAdapter(int.class, new IntegerDefaultAdapter())
				.registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
				.registerTypeAdapter(double.class, new DoubleDefaultAdapter())
				.registerTypeAdapter(Long.class, new LongDefaultAdapter())
				.registerTypeAdapter(long.class, new LongDefaultAdapter())
				.registerTypeAdapter(String.class, new StringDefaultAdapter())
				.registerTypeAdapter(BigDecimal.class, new BigDecimalDefaultAdapter())
				.enableComplexMapKeySerialization()
				.create();
	}
	/**
	 * Initialization-on-demand holder: INSTANCE is built the first time Holder is touched, and JVM
	 * class initialization runs that only once, even under concurrent calls.
	 */
	public static class Holder {
		private static final GsonUtils INSTANCE = new GsonUtils();

		private Holder() {
		}

		public static GsonUtils getInstance3() {
			return INSTANCE;
		}
	}

	public static GsonUtils getInstance() {
		return Holder.getInstance3();
	}

	//region 对象、数组、Map<==>JSON
	/**
	 * 将javaBean转化为json字符串输出
	 *
	 * @return
	 */
	public String beanToJson(Object bean) {
		return gson.toJson(bean);
	}

	/***
	 * 将javaBean转化为JsonArray，结果不是数组时返回null
	 */
	public <T> JsonArray beanToJsonArray(T bean) {
		// Serializes the bean and then parses the text back into a tree. The result is null when
		// the bean serializes to an object, a primitive or JSON null; for example, a List gives a
		// JsonArray but a plain bean gives null.
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(beanToJson(bean));
		if (el.isJsonArray()) {
			return el.getAsJsonArray();
		} else {
			return null;
		}
	}

	/***
	 * 将javaBean转化为JsonObject，结果不是对象时返回null
	 */
	public <T> JsonObject beanToJsonObject(T bean) {
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(beanToJson(bean));
		if (el.isJsonObject()) {
			return el.getAsJsonObject();
		} else {
			return null;
		}
	}

	/*** Collection to JsonArray conversion. */
	public JSONArray collection2Json(Collection<?> collection) {
		JSONArray json = new JSONArray();
		// A null collection yields an empty array, not null.
		if (null == collection) {
			return json;
		} else {
			for (Object obj : collection) {
				// Each element goes through wrap, which recurses for nested collections, arrays
				// and maps.
				json.put(wrap(obj));
			}
		}
		return json;
	}

	/**
	 * 将json字符串转成bean
	 *
	 * @param json
	 * @param cls
	 * @param <T>
	 * @return
	 */
	public <T> T fromJson(String json, Class<T> cls) {
		// Uses a fresh default Gson, so the adapters registered in the constructor do not apply
		// here, unlike in jsonToBean.
		Gson gson = new Gson();
		return gson.fromJson(json, cls);
	}

   /***
    * 将json字符串转化成List<Bean>
    */
	public <T> List<T> json2ObList(String json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		try {
			// Each element is read as text through getString and parsed on its own with the shared
			// Gson. Any failure discards the partial list and returns null, not an empty list.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				T item = gson.fromJson(array.getString(i), cls);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * json转bean
	 *
	 * @param json
	 * @param <T>
	 * @return
	 */
	public <T> T jsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/***
	 * map 转 JSONObject
	 * @param map
	 * @return
	 */
	public JSONObject  map2Json(Map<?, ?> map) {
		JSONObject json = new JSONObject();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Keys must be Strings: a non-String key throws ClassCastException here, and a null
			// key throws NullPointerException before anything is put.
			String key = (String) entry.getKey();
			if (key == null) {
				throw new NullPointerException("key == null");
			}
			// A JSONException from put is only printed, so that entry is left out and the loop
			// goes on.
			try {
				json.put(key, wrap(entry.getValue()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/***
	 * object 转 hashmap
	 *
	 * @param object
	 * @return HashMap
	 */
	public HashMap<String, Object>  object2HashMapKotlin(Object object) {
		// Serializes the bean with the shared Gson, then parses that text into a HashMap with a
		// Gson from GsonFactoryKotlin, so the map's values come from the JSON text, not straight
		// from the bean's fields.
		String noteJson =GsonUtils.getInstance().beanToJson(object);
		Gson gson = GsonFactoryKotlin.Companion.createGsonMapTypeOriginal();
		return gson.fromJson(noteJson, new TypeToken<HashMap<String, Object>>() {}.getType());
	}

	/***
	 * object 转 Json array
	 *
	 * @param array
	 * @return JSONArray
	 */
	public JSONArray object2Json(Object array) throws JSONException {
		// Only Java arrays, primitive or object, are accepted; anything else throws JSONException.
		// Array.get boxes primitive elements, so int[]{1, 2} hands Integer 1 and Integer 2 to
		// wrap.
		Class<?> clschar = array.getClass();
		if (!clschar.isArray()) {
			throw new JSONException("Not a primitive data: " + array.getClass());
		}
		final int length = Array.getLength(array);
		JSONArray newArray = new JSONArray();
		for (int i = 0; i < length; ++i) {
			newArray.put(wrap(Array.get(array, i)));
		}
		return newArray;
	}

	/***
	 * object 转 map
	 *
	 * @param object
	 * @return map
	 */
	public  Map<String,Object>  object2MapJava(Object object) {
		String noteJson =GsonUtils.getInstance().beanToJson(object);
		// Same round trip as object2HashMapKotlin, but the map is parsed by a Gson built by
		// GsonFactory.
		Gson gson = GsonFactory.createGsonMapTypeOriginal();
		return gson.fromJson(noteJson, new TypeToken<Map<String,Object>>() {}.getType());
	}

	/***
	 * String to JSON
	 * @param json
	 * @return
	 */
	public JSONObject string2JSONObject(String json) {
		JSONObject object = null;
		try {
			// The cast expects the text to start with an object; an array or a scalar makes the
			// cast fail, and the catch turns that into a null return, just as for malformed text.
			object = (JSONObject) new JSONTokener(json).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	//endregion

	// 将对象包装为org.json可接受的值，无法转换时返回null
	private Object wrap(Object o) {
		if (o == null) {
			return null;
		}
		// Values already in org.json form pass through unchanged.
		if (o instanceof JSONArray || o instanceof JSONObject) {
			return o;
		}
		try {
			if (o instanceof Collection) {
				return collection2Json((Collection) o);
			} else if (o.getClass().isArray()) {
				return object2Json(o);
			}
			if (o instanceof Map) {
				return map2Json((Map) o);
			}
			// Boxed primitives and strings are returned as they are.
			if (o instanceof Boolean ||
					o instanceof Byte ||
					o instanceof Character ||
					o instanceof Double ||
					o instanceof Float ||
					o instanceof Integer ||
					o instanceof Long ||
					o instanceof Short ||
					o instanceof String) {
				return o;
			}
			// Other types from java.* packages, such as BigDecimal, fall back to toString. Any
			// other class, or any exception above, ends in null; a class whose getPackage returns
			// null throws here and also lands in the catch.
			if (o.getClass().getPackage().getName().startsWith("java.")) {
				return o.toString();
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * 将javaBean转化为json字符串输出
	 *
	 * @return
	 */
	public String beanToJson(Object bean, Type type) {
		return gson.toJson(bean, type);
	}

	/**
	 * json转bean
	 *
	 * @param json
	 * @param <T>
	 * @return
	 */
	public <T> T jsonToBean(String json, Type type) {
		return gson.fromJson(json, type);
	}

    /**
     * Like fromJson(String, Class), this uses a plain Gson without the constructor's adapters.
     */
    public <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Both toJson overloads use a plain Gson, so only the beanToJson methods serialize through the
     * registered adapters.
     */
    public String toJson(Object object, Type type) {
        Gson gson = new Gson();
        return gson.toJson(object, type);
    }

	public String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	/***
	 * 将javaBean按指定类型转化为JsonArray，结果不是数组时返回null
	 *
	 * @param bean
	 * @param type
	 * @return
	 */
	public <T> JsonArray beanToJsonArray(T bean, Type type) {
		// Passing the type lets Gson serialize a generic collection with its declared element
		// type. The result is null when the output is not a JSON array.
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(beanToJson(bean, type));
		if (el.isJsonArray()) {
			return el.getAsJsonArray();
		} else {
			return null;
		}
	}
}
