/*
 * Kotlin extension helpers, exposed to Java as JavaExtendKt, for null fallbacks, running a block
 * on two non-null values, distinct mapping and joining. They also convert objects to and from maps
 * by round-tripping through JSON with JsonUtils' Gson or a Gson from GsonFactoryKotlin.
 */
@file:JvmName("JavaExtendKt")

package com.solriro.zennelia.common.kotlinExtend

import com.google.gson.reflect.TypeToken
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin
import com.solriro.zennelia.common.utils.JsonUtils

inline fun <T1 : Any, T2 : Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}

/**
 * Keeps first-seen order and drops duplicates by equals through contains, so cost grows
 * quadratically with size.
 */
fun <T, C> Collection<C>.setOf(block: (C) -> T): List<T> {
    val list = ArrayList<T>()
    forEach {
        block(it).let { value ->
            if (!list.contains(value)) {
                list.add(value)
            }
        }
    }
    return list
}

fun <T> T?.then(other: T): T = this ?: other

/**
 * Serializes the receiver to JSON, then parses that into a string map, returning null if either
 * step throws.
 */
fun <T> T?.toMap(): HashMap<String, String>? {
    var result: HashMap<String, String>? = null
    try {
        result = JsonUtils.getGson().toJson(this).let {
            JsonUtils.getGson().fromJson(it, object : TypeToken<HashMap<String, String>>() {}.type)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

fun <T> T?.toMapAny(): Map<String, Any> {
    var result: Map<String, Any>? = null
    try {
        result = JsonUtils.getGson().toJson(this).let {
            // Parses with the instance from createGsonMapTypeOriginal so the HashMap-registered
            // adapter applies; any failure yields an empty map.
            GsonFactoryKotlin.createGsonMapTypeOriginal().fromJson(it, object : TypeToken<HashMap<String, Any>>() {}.type)
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result ?: emptyMap()
}

inline fun <reified T> Map<String, String>.toObject(): T {
    return JsonUtils.getGson().toJson(this).let {
        JsonUtils.getGson().fromJson(it, T::class.java)
    }
}

/**
 * 列表字符拼接
 */
fun <E> Collection<E>.toStringByFieldWithSeparator(separator: String = "", block: (E) -> String): String {
    val builder = StringBuilder()
    forEachIndexed { index, obj ->
        builder.append(block(obj))
        // The separator is skipped after the last element, so [a, b, c] with "," gives a,b,c.
        if (index != size - 1) {
            builder.append(separator)
        }
    }
    return builder.toString()
}

/**
 * Lazy counterpart of the eager then: block runs only when the receiver is null.
 */
inline fun <T> T?.then(block: () -> T): T {
    return this ?: block()
}
