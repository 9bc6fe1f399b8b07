/*
 * Stores a string-to-string map in one text column as a JSON object, using the shared Gson
 * instance in both directions.
 */
package net.selderix.mcxd.dao;

import java.util.HashMap;

import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StockConverter implements PropertyConverter<HashMap<String, String>, String> {

    @Override
    public HashMap<String, String> convertToEntityProperty(String databaseValue) {
        // A null column returns null without calling Gson.
        if (databaseValue == null) {
            return null; 
        } 
        return JsonUtils.getGson().fromJson(databaseValue, HashMap.class);
    }

    @Override
    public String convertToDatabaseValue(HashMap<String, String> entityProperty) {
        // A null map is written as the JSON text null, which parses back to null on load.
        return JsonUtils.getGson().toJson(entityProperty);
    }
}
