package com.solriro.zennelia.common.gsonConverter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a JSON object into a map without Gson's habit of turning every number into a Double:
 * whole numbers stay Int or Long, other numbers are Double; nested objects and arrays become maps
 * and lists the same way. Anything but an object gives an empty map.
 */
class MapDefaultAdapter : JsonDeserializer<Map<String, Any>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, Any> =
        readObject(json)

    companion object {
        fun readObject(json: JsonElement?): HashMap<String, Any> {
            val map = LinkedHashMap<String, Any>()
            if (json == null || !json.isJsonObject) return map
            for ((key, value) in json.asJsonObject.entrySet()) {
                read(value)?.let { map[key] = it }
            }
            return map
        }

        private fun read(json: JsonElement): Any? = when {
            json.isJsonNull -> null
            json.isJsonObject -> readObject(json)
            json.isJsonArray -> json.asJsonArray.mapNotNull { read(it) }
            json.asJsonPrimitive.isNumber -> number(json.asJsonPrimitive.asString)
            json.asJsonPrimitive.isBoolean -> json.asBoolean
            else -> json.asString
        }

        private fun number(text: String): Any {
            val whole = text.toLongOrNull() ?: return text.toDouble()
            return if (whole in Int.MIN_VALUE..Int.MAX_VALUE) whole.toInt() else whole
        }
    }
}
