/*
 * Stores a list of Size objects in one text column as JSON and rebuilds it on load.
 */
package net.selderix.mcxd.dao;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.bean.Size;
import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SizeConverter implements PropertyConverter<List<Size>, String> {
    @Override
    public String convertToDatabaseValue(List<Size> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty);
    }

    @Override
    public List<Size> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // Text that is not a JSON array but contains the "ф" separator is read as separate Size
        // JSON objects; each piece is parsed alone and null results are dropped.
        if (!databaseValue.trim().startsWith("[") && databaseValue.contains("ф")) {
            List<String> temps = Arrays.asList(databaseValue.split("ф"));
            List<Size> list = new ArrayList<>();
            for (String value : temps) {
                Size size = JsonUtils.getGson().fromJson(value, Size.class);
                if (size != null) {
                    list.add(size);
                }
            }
            return list;
        }
        // Anything else is parsed as a JSON array of Size.
        return JsonUtils.getGson().fromJson(databaseValue, new TypeToken<List<Size>>() {
        }.getType());
    }
}
