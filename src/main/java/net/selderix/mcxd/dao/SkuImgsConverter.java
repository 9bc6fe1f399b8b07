/*
 * Stores a list of strings in one text column as a JSON array, using the shared Gson instance to
 * write it and to read it back when an entity loads.
 */
package net.selderix.mcxd.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SkuImgsConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime, so Gson
        // builds a list of strings.
        return JsonUtils.getGson().fromJson(databaseValue, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty);
    }
}
