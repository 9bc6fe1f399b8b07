/*
 * Gson adapter for Double that maps blank strings and JSON null to 0.0 and writes values back as
 * plain primitives.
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

public class DoubleDefaultAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Objects and arrays throw from getAsString; the exception is ignored and decoding
            // continues below.
            if (json != null && TextUtils.isEmpty(json.getAsString())) {
                return 0d;
            }
        } catch (Exception ignore) {
        }
        try {
            // Example: "1e3" gives 1000.0, "" already gave 0.0 above, and "x" becomes a
            // JsonSyntaxException rather than a raw NumberFormatException.
            return json == null || json.isJsonNull() ? 0d : json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
