/*
 * One page of product sync data, with goods and SKU data as two-dimensional string arrays next to
 * one-dimensional head arrays. The reply also carries utime and total_page for paging, and isLast
 * maps is_last 1 to true.
 */
package net.selderix.mcxd.bean.response;

public class NewProductResponse extends Response {

    private int is_last;
    private long utime;
    private int total_page;
    private String[][] goods_array;
    private String[][] sku_array;
    private String[] goods_head_array;
    private String[] sku_head_array;

    public boolean isLast(){
        return is_last == 1;
    }

    public long getUtime() {
        return utime;
    }

    public int getTotalPage() {
        return total_page;
    }

    public String[][] getGoods_array() {
        return goods_array;
    }

    public String[][] getSku_array() {
        return sku_array;
    }

    public String[] getGoods_head_array() {
        return goods_head_array;
    }

    public String[] getSku_head_array() {
        return sku_head_array;
    }
}
