/*
 * Stores a List<String> property as one JSON text column via the shared Gson instance, and parses
 * it back on load.
 */
package net.selderix.mcxd.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListStringConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken keeps the List<String> element type that erasure would otherwise
        // drop.
        return JsonUtils.getGson().fromJson(databaseValue, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty);
    }
}
