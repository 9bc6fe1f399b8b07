/*
 * Price sync reply mapping SKU ids to price wrappers; Gson converts the object keys to Long.
 */
package net.selderix.mcxd.bean.response;

import java.util.HashMap;

import net.selderix.mcxd.bean.PriceWrapper;

/**
 * 同步价格后返回的
 */

public class PriceSyncResponse extends Response {

    private HashMap<Long, PriceWrapper> sku_list;

    public HashMap<Long, PriceWrapper> getPrices() {
        return sku_list;
    }
}
