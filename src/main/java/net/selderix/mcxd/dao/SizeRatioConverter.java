/*
 * Stores a string-to-string map in one text column as a JSON object and parses it back on load,
 * keeping null as null.
 */
package net.selderix.mcxd.dao;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SizeRatioConverter implements PropertyConverter<Map<String, String>, String> {
    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty);
    }

    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return JsonUtils.getGson().fromJson(databaseValue, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
