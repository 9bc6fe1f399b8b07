/*
 * Holds one stock record for a SKU in a warehouse: the two ids, a total quantity and six per-unit
 * stock figures, which SkuStockDao maps to SQLite columns. The constructor that takes an id is
 * used when rows are loaded. The other constructor leaves the id null, so an insert assigns it.
 * The per-unit getters replace a null field with 0.0 and keep that value, so once a figure is read
 * the entity no longer records that it was missing.
 */
package net.selderix.mcxd.dao;

public class SkuStock {
    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * Together with warehouse_id this forms a unique index, so there is at most one row per SKU
     * and warehouse, and both columns are NOT NULL.
     */
    private Long sku_id;
    private Long warehouse_id;
    private Double num;
    private Double one_num;
    private Double one_store_stock;
    private Double one_sold_stock;
    private Double one_onway_stock;
    private Double one_pre_sell_stock;
    private Double one_pre_buy_stock;
    public SkuStock(Long id, Long sku_id, Long warehouse_id, Double num,
            Double one_num, Double one_store_stock, Double one_sold_stock,
            Double one_onway_stock, Double one_pre_sell_stock,
            Double one_pre_buy_stock) {
        this.id = id;
        this.sku_id = sku_id;
        this.warehouse_id = warehouse_id;
        this.num = num;
        this.one_num = one_num;
        this.one_store_stock = one_store_stock;
        this.one_sold_stock = one_sold_stock;
        this.one_onway_stock = one_onway_stock;
        this.one_pre_sell_stock = one_pre_sell_stock;
        this.one_pre_buy_stock = one_pre_buy_stock;
    }
    public SkuStock() {
    }
    public Long getId() {
        return this.id;
    }
    /**
     * Unlike the per-unit getters below, this returns null when no quantity is stored.
     */
    public Double getNum() {
        return this.num;
    }
    /**
     * Lazy default: if a row has NULL in ONE_NUM, the field loads as null; the first call stores
     * and returns 0.0, and any later save writes 0.0 to that column.
     */
    public Double getOne_num() {
        if(one_num == null){
           one_num = 0.0;
        }
        return this.one_num;
    }
    public Double getOne_onway_stock() {
        if(one_onway_stock == null){
            one_onway_stock = 0.0;
        }
        return this.one_onway_stock;
    }
    public Double getOne_pre_buy_stock() {
        if(one_pre_buy_stock == null){
            one_pre_buy_stock = 0.0;
        }
        return this.one_pre_buy_stock;
    }
    public Double getOne_pre_sell_stock() {
        if(one_pre_sell_stock == null){
            one_pre_sell_stock = 0.0;
        }
        return this.one_pre_sell_stock;
    }
    public Double getOne_sold_stock() {
        if(one_sold_stock == null){
            one_sold_stock = 0.0;
        }
        return this.one_sold_stock;
    }
    public Double getOne_store_stock() {
        if(one_store_stock == null){
            one_store_stock = 0.0;
        }
        return this.one_store_stock;
    }
    public Long getSku_id() {
        return this.sku_id;
    }
    public Long getWarehouse_id() {
        return this.warehouse_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public void setOne_num(Double one_num) {
        this.one_num = one_num;
    }

    public void setOne_onway_stock(Double one_onway_stock) {
        this.one_onway_stock = one_onway_stock;
    }

    public void setOne_pre_buy_stock(Double one_pre_buy_stock) {
        this.one_pre_buy_stock = one_pre_buy_stock;
    }

    public void setOne_pre_sell_stock(Double one_pre_sell_stock) {
        this.one_pre_sell_stock = one_pre_sell_stock;
    }

    public void setOne_sold_stock(Double one_sold_stock) {
        this.one_sold_stock = one_sold_stock;
    }

    public void setOne_store_stock(Double one_store_stock) {
        this.one_store_stock = one_store_stock;
    }

    public void setSku_id(Long sku_id) {
        this.sku_id = sku_id;
    }

    public void setWarehouse_id(Long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }
    /**
     * Leaves id null, so hasKey is false and an insert lets SQLite assign the key.
     */
    public SkuStock(Long sku_id, Long warehouse_id, Double num, Double one_num,
            Double one_store_stock, Double one_sold_stock, Double one_onway_stock,
            Double one_pre_sell_stock, Double one_pre_buy_stock) {
        this.sku_id = sku_id;
        this.warehouse_id = warehouse_id;
        this.num = num;
        this.one_num = one_num;
        this.one_store_stock = one_store_stock;
        this.one_sold_stock = one_sold_stock;
        this.one_onway_stock = one_onway_stock;
        this.one_pre_sell_stock = one_pre_sell_stock;
        this.one_pre_buy_stock = one_pre_buy_stock;
    }
}
