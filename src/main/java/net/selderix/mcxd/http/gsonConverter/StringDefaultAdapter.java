/*
 * Gson adapter whose deserialize never returns null: non-empty primitives come back as their text,
 * and anything else comes back as an empty string.
 */
package net.selderix.mcxd.http.gsonConverter;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringDefaultAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        try {
            // Numbers and booleans are primitives too, so 5 reads as "5" and true as "true";
            // objects, arrays and empty strings fall through to "".
            if (json != null && json.isJsonPrimitive() && !TextUtils.isEmpty(json.getAsString())) {
                return json.getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
