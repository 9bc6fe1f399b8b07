/*
 * One page of product sync data with products and SKUs. Getters replace a missing list with an
 * empty list, so callers can iterate without null checks. objectFromData parses a raw JSON string
 * straight into this class.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;

public class ProductResponse extends Response {

    private int is_last;
    private long utime;
    private int total_page;
    private List<Product> list;
    private List<Sku> sku;

    public static ProductResponse objectFromData(String str) {

        return new Gson().fromJson(str, ProductResponse.class);
    }

    public List<Product> getProducts() {
        // The fallback list is immutable, so adding to it throws UnsupportedOperationException.
        return list == null ? Collections.<Product>emptyList() : list;
    }

    public List<Sku> getSkus() {
        return sku == null ? Collections.<Sku>emptyList() : sku;
    }

    public boolean isLast() {
        return is_last == 1;
    }

    public int getTotalPage() {
        return total_page;
    }

    public long getUtime() {
        return utime;
    }
}
