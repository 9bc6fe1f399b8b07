/*
 * One row type serves both title rows and sku rows, told apart by type. A sku row holds either a
 * single sku or a list of sized skus, with colorId and mark identifying that group.
 */
package net.selderix.mcxd.bean;

import java.util.List;

/**
 * A row of the partial-shipment list: type 0 is a product's title row (item number and position),
 * type 1 a sku row, or a colour/mark group of sized skus in skuInfoList. sort keeps the product
 * order.
 */
public class PartialShipmentItem {
    /**
     * Defaults to 1 and has no setter, so only the three-argument constructor turns a row into a
     * title row (0).
     */
    private int type = 1;
    private String goodsName;
    /**
     * Starts as empty text, so a row built without a position never yields null here.
     */
    private String positionName = "";
    private int sort;
    /**
     * Boxed, so an unset colour reads as null, but setColorId takes a primitive and cannot set it
     * back to null.
     */
    private Long colorId;
    private String mark;
    private List<SkuInfo> skuInfoList;
    /**
     * Public as well as reachable through getSku and setSku; it stays null unless set, for example
     * on rows built from a list.
     */
    public SkuInfo sku;

    public PartialShipmentItem() {
    }

    public PartialShipmentItem(List<SkuInfo> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

    public PartialShipmentItem(String goodsName, String positionName, int sort) {
        this.type = 0;
        this.goodsName = goodsName;
        this.positionName = positionName;
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Long getColorId() {
        return colorId;
    }

    public void setColorId(long colorId) {
        this.colorId = colorId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public List<SkuInfo> getSkuInfoList() {
        return skuInfoList;
    }

    public SkuInfo getSku() {
        return sku;
    }

    public void setSku(SkuInfo sku) {
        this.sku = sku;
    }
}
