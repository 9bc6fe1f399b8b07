/*
 * Describes one item line in a stock update: ids, item reference, colour and size names, counts
 * held as strings, and the entry price. It has no logic beyond its two constructors and the
 * accessors.
 */
package net.selderix.mcxd.bean;

public class UpdateStockItem {
    private String color_name;
    /**
     * The ids and price_in are boxed types, so they may be null. Unboxing a null getter result
     * into long or double throws NullPointerException.
     */
    private Long goods_id;
    private Long id;
    /**
     * Counts are strings, so numeric parsing and checking are left to the callers.
     */
    private String inventory_num;
    private String item_ref;
    private String original_num;
    private Double price_in;
    private String size_name;

    /**
     * Leaves every field null.
     */
    public UpdateStockItem() {
    }

    /**
     * The parameter order (id, goodsId, itemRef, colorName, sizeName, inventoryNum, originalNum,
     * priceIn) differs from the field order. The adjacent String pairs colorName/sizeName and
     * inventoryNum/originalNum can be swapped by mistake without any compile error.
     */
    public UpdateStockItem(Long id, Long goodsId, String itemRef, String colorName, String sizeName, String inventoryNum, String originalNum, Double priceIn) {
        this.id = id;
        goods_id = goodsId;
        item_ref = itemRef;
        color_name = colorName;
        size_name = sizeName;
        inventory_num = inventoryNum;
        original_num = originalNum;
        price_in = priceIn;
    }

    public String getColor_name() {
        return color_name;
    }

    public Long getGoods_id() {
        return goods_id;
    }

    public Long getId() {
        return id;
    }

    public String getInventory_num() {
        return inventory_num;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public String getOriginal_num() {
        return original_num;
    }

    public Double getPrice_in() {
        return price_in;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInventory_num(String inventory_num) {
        this.inventory_num = inventory_num;
    }

    public void setItem_ref(String item_ref) {
        this.item_ref = item_ref;
    }

    public void setOriginal_num(String original_num) {
        this.original_num = original_num;
    }

    public void setPrice_in(Double price_in) {
        this.price_in = price_in;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }
}
