package net.selderix.mcxd.http.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigDecimal;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The Retrofit converter of every call. Replies are read with Gson, where "" and null numbers read
 * as 0 (the DefaultAdapters). A failing reply (err, or code, not 0) whose payload has another shape
 * than the bean still arrives as the bean with its error code and message, so the callbacks report
 * the server's error (onFailed) and not a parse exception.
 */
public final class CustomConverterFactory extends Converter.Factory {

    private static final String[] STATUS_KEYS = {"err", "code", "msg", "debug_msg"};

    private final Gson gson;

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomConverterFactory create() {
        return new CustomConverterFactory(new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                .registerTypeAdapter(long.class, new LongDefaultAdapter())
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .registerTypeAdapter(BigDecimal.class, new BigDecimalDefaultAdapter())
                .create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return value -> {
            try {
                return read(value.string(), type);
            } finally {
                value.close();
            }
        };
    }

    private Object read(String body, Type type) throws IOException {
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException e) {
            JsonObject status = failedStatus(body);
            if (status == null) {
                throw new IOException("Unreadable reply: " + e.getMessage(), e);
            }
            return gson.fromJson(status, type);
        }
    }

    /** The status fields of a failing reply, or null when the reply is no failure. */
    private static JsonObject failedStatus(String body) {
        JsonElement element;
        try {
            element = JsonParser.parseString(body);
        } catch (JsonParseException e) {
            return null;
        }
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        if (!isFailure(object, "err") && !isFailure(object, "code")) {
            return null;
        }
        JsonObject status = new JsonObject();
        for (String key : STATUS_KEYS) {
            if (object.has(key)) {
                status.add(key, object.get(key));
            }
        }
        return status;
    }

    private static boolean isFailure(JsonObject object, String key) {
        try {
            return object.has(key) && object.get(key).getAsInt() != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
