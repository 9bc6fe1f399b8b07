/*
 * Read-only shop record: getters for its ids, name and region, two checks over its printer
 * settings, text form as the name, and ordering by id.
 */
package net.selderix.mcxd.bean;

import java.util.List;

public class Shop implements Comparable<Shop> {
    private long id;
    private String name;
    //区域
    private String region;

    private long client_group_id;
    /**
     * The single group id and the group-id list are separate fields, returned exactly as stored,
     * with no fallback from one to the other.
     */
    private List<Long> client_group_ids;
    private long goods_group_id;
    private List<Long> goods_group_ids;
    private long warehouse_id;

    private int sync_printer_num;

    private int print_shipping_only_sync;

    public long getClientGroupId() {
        return client_group_id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getGoodsGroupId() {
        return goods_group_id;
    }

    public long getWarehouseId() {
        return warehouse_id;
    }

    public String getRegion() {
        return region;
    }

    public List<Long> getClient_group_ids() {
        return client_group_ids;
    }

    public List<Long> getGoods_group_ids() {
        return goods_group_ids;
    }

    /**
     * Any positive printer count means true; 0 or a negative count means false.
     */
    public boolean hasSyncPrinter() {
        return sync_printer_num > 0;
    }

    /**
     * Only the exact value 1 turns this on; 0, 2 or any other value reads as false.
     */
    public boolean printShippingOnlySync() {
        return print_shipping_only_sync == 1;
    }

    /**
     * Returns the name so the shop renders as its name wherever it is turned into text; a null
     * name gives null.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Ascending by id. Long.compare avoids the overflow that subtracting two longs and casting to
     * int could cause. Shops with equal ids compare as 0 even when their names differ.
     */
    @Override
    public int compareTo(Shop shop) {
        return Long.compare(this.id, shop.id);
    }
}
