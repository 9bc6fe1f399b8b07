/*
 * Gson adapter for Integer that turns blank strings and JSON null into 0 and serializes values as
 * primitives.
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
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Checked first so "" yields 0 instead of a parse error; getAsString failures on
            // objects or arrays are ignored.
            if (json != null && TextUtils.isEmpty(json.getAsString())) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        try {
            // A numeric primitive is truncated, so 3.9 gives 3, while the string "3.9" fails
            // integer parsing and surfaces as JsonSyntaxException.
            return json == null || json.isJsonNull() ? 0 : json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
