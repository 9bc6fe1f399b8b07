/*
 * Gson adapter that reads blank strings as zero instead of failing, and writes a BigDecimal
 * unchanged as a JSON primitive.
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
import java.math.BigDecimal;

/**
 * Gson 序列化和反序列化BigDecimal
 **/
public class BigDecimalDefaultAdapter implements JsonSerializer<BigDecimal>, JsonDeserializer<BigDecimal> {
    @Override
    public BigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        try {
            // getAsString throws on objects or arrays; that exception is swallowed so such input
            // falls through to getAsBigDecimal below. Example: "" gives 0.
            if (json != null && TextUtils.isEmpty(json.getAsString())) {
                return BigDecimal.ZERO;
            }
        } catch (Exception ignore) {
        }
        try {
            // "12.50" parses to 12.50; a non-numeric string such as "abc" raises
            // NumberFormatException, rethrown as JsonSyntaxException so Gson reports a parse
            // error.
            return json == null ? BigDecimal.ZERO : json.getAsBigDecimal();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
