package net.selderix.mcxd.dao;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores the customer's address map as one JSON object text.
 */
public class CustomerConverter implements PropertyConverter<HashMap<String, Customer>, String> {

    @Override
    public HashMap<String, Customer> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return JsonUtils.getGson().fromJson(databaseValue, new TypeToken<HashMap<String, Customer>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(HashMap<String, Customer> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty);
    }
}
