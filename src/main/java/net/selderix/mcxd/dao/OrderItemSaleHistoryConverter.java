/*
 * Stores an order item's sale history list in a single text column for greenDAO: each entry is
 * written as Gson JSON followed by a separator character, and reading splits on that separator and
 * parses each piece back.
 */
package net.selderix.mcxd.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class OrderItemSaleHistoryConverter implements PropertyConverter<List<SkuSaleHistory>, String> {

    @Override
    public List<SkuSaleHistory> convertToEntityProperty(String databaseValue) {
        // A null column yields a null list, unlike an empty string, which yields an empty list.
        if (databaseValue == null) {
            return null;
        } else {
            // String.split drops the trailing empty piece left by the final separator.
            List<String>optionsDB = Arrays.asList(databaseValue.split("ф"));
            List<SkuSaleHistory>options=new ArrayList<>();
            for (String s:optionsDB){
                SkuSaleHistory history=JsonUtils.getGson().fromJson(s,SkuSaleHistory.class);
                // Pieces that Gson parses to null, such as an empty string, are skipped.
                if (history!=null){
                    options.add(history);
                }
            }
            return options;
        }
    }

    @Override
    public String convertToDatabaseValue(List<SkuSaleHistory> entityProperty) {
        // Both null and empty lists are written as an empty string, so a null list reads back as
        // empty.
        if (entityProperty==null||entityProperty.size()<1){
            return "";
        }
        StringBuilder builder=new StringBuilder();
        for (SkuSaleHistory exten:entityProperty){
            builder.append(JsonUtils.getGson().toJson(exten));
            builder.append("ф");
        }
        return builder.toString();
    }
}
