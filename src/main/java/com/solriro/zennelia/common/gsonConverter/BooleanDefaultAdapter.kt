/*
 * Lets Gson read loosely typed booleans. deserialize accepts JSON booleans, numbers and strings
 * and falls back to false instead of throwing. serialize writes a null Boolean as false.
 */
package com.solriro.zennelia.common.gsonConverter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads true/false, 1/0 and "true"/"1" as booleans; null, "" and anything else as false.
 */
class BooleanDefaultAdapter : JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        if (json == null || !json.isJsonPrimitive) return false
        val primitive = json.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            // Any non-zero number is true: 2 and -0.5 give true, while 0 and 0.0 give false.
            // Strings go to the next branch, where " TRUE " trims to true and "yes" gives false.
            primitive.isNumber -> primitive.asDouble != 0.0
            else -> primitive.asString.trim().let { it.equals("true", true) || it == "1" }
        }
    }

    override fun serialize(src: Boolean?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(src ?: false)
}
