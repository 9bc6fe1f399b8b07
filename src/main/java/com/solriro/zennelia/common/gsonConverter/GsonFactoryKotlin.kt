/*
 * Builds Gson instances that parse leniently and route Int, Double, Long, String and Boolean
 * values through this package's default adapters. Primitive and boxed classes are registered
 * separately because Gson looks up adapters by exact type, so int and Integer fields each need
 * their own entry. The three factories share that base and differ only in one extra map
 * registration: none, a Map<String, Any> adapter, or a HashMap<String, Any> adapter. Every call
 * creates a fresh builder, so the returned instances share no state.
 */
package com.solriro.zennelia.common.gsonConverter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class GsonFactoryKotlin {

  companion object {
    /**
     * Base configuration with no map adapter, so maps fall back to Gson's built-in handling.
     */
    fun createGson(): Gson {

      // setLenient lets the reader accept non-strict JSON, such as unquoted names or single-quoted
      // strings.
      return GsonBuilder()
        .setLenient()// json宽松
        .registerTypeAdapter(Integer.TYPE, IntegerDefaultAdapter())
        .registerTypeAdapter(Int::class.javaObjectType, IntegerDefaultAdapter())
        .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefaultAdapter())
        .registerTypeAdapter(Double::class.javaObjectType, DoubleDefaultAdapter())
        .registerTypeAdapter(java.lang.Long.TYPE, LongDefaultAdapter())
        .registerTypeAdapter(Long::class.javaObjectType, LongDefaultAdapter())
        .registerTypeAdapter(String::class.java, StringDefaultAdapter())
        .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDefaultAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefaultAdapter())
        .create()
    }

    /**
     * Adds MapDefaultAdapter, which is matched only when the requested type equals the Map<String,
     * Any> token.
     */
    fun createGsonFixMap(): Gson {
      return GsonBuilder()
        .setLenient()// json宽松
        .registerTypeAdapter(Integer.TYPE, IntegerDefaultAdapter())
        .registerTypeAdapter(Int::class.javaObjectType, IntegerDefaultAdapter())
        .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefaultAdapter())
        .registerTypeAdapter(Double::class.javaObjectType, DoubleDefaultAdapter())
        .registerTypeAdapter(java.lang.Long.TYPE, LongDefaultAdapter())
        .registerTypeAdapter(Long::class.javaObjectType, LongDefaultAdapter())
        .registerTypeAdapter(String::class.java, StringDefaultAdapter())
        .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDefaultAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefaultAdapter())
        .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, MapDefaultAdapter())
        .create()
    }

    /**
     * Adds MapTypeOriginalDefaultAdapter for HashMap<String, Any>, the exact type that toMapAny
     * requests.
     */
    fun createGsonMapTypeOriginal(): Gson {
      return GsonBuilder()
        .setLenient()// json宽松
        .registerTypeAdapter(Integer.TYPE, IntegerDefaultAdapter())
        .registerTypeAdapter(Int::class.javaObjectType, IntegerDefaultAdapter())
        .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefaultAdapter())
        .registerTypeAdapter(Double::class.javaObjectType, DoubleDefaultAdapter())
        .registerTypeAdapter(java.lang.Long.TYPE, LongDefaultAdapter())
        .registerTypeAdapter(Long::class.javaObjectType, LongDefaultAdapter())
        .registerTypeAdapter(String::class.java, StringDefaultAdapter())
        .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDefaultAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefaultAdapter())
        .registerTypeAdapter(object : TypeToken<HashMap<String, Any>>() {}.type, MapTypeOriginalDefaultAdapter())
        .create()
    }
  }
}
