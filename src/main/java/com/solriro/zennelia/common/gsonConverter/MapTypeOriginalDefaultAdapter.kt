package com.solriro.zennelia.common.gsonConverter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * MapDefaultAdapter's reading for fields declared as HashMap<String, Any>: numbers keep their
 * original type (whole numbers Int or Long, others Double).
 */
class MapTypeOriginalDefaultAdapter : JsonDeserializer<HashMap<String, Any>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): HashMap<String, Any> =
        MapDefaultAdapter.readObject(json)
}
