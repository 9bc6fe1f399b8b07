/*
 * Stores one barcode row that BarcodeDao maps to the BARCODE table. Every field except the row id
 * is a string. The three type checks go through getBarcodeType, which converts the stored string
 * to a BarcodeType again on each call.
 */
package net.selderix.mcxd.dao;

import net.selderix.mcxd.bean.en.BarcodeType;

/**
 * A scannable code from the barcode sync; type is a BarcodeType value and dtime "0" marks a live row.
 */
public class Barcode {
    private Long id;
    private String type;
    private String goods_id;
    private String sku_id;
    private String color_id;
    private String barcode;
    private String dtime;

    public Barcode() {
    }

    /**
     * Parameter order matches the BARCODE columns id, type, goods_id, sku_id, color_id, barcode,
     * dtime; BarcodeDao.readEntity passes cursor values in this order.
     */
    public Barcode(Long id, String type, String goods_id, String sku_id, String color_id, String barcode, String dtime) {
        this.id = id;
        this.type = type;
        this.goods_id = goods_id;
        this.sku_id = sku_id;
        this.color_id = color_id;
        this.barcode = barcode;
        this.dtime = dtime;
    }

    public BarcodeType getBarcodeType() {
        // A null type returns null without calling fromValue, and then each of the checks below
        // returns false.
        return type == null ? null : BarcodeType.Companion.fromValue(type);
    }

    public boolean isItemRefType() {
        // Compares enum constants with ==, which gives false rather than an exception when
        // getBarcodeType returns null.
        return getBarcodeType() == BarcodeType.ITEM_CODE;
    }

    public boolean isOneHandType() {
        return getBarcodeType() == BarcodeType.ONE_HAND;
    }

    public boolean isUniqueType() {
        return getBarcodeType() == BarcodeType.UNIQUE_CODE;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }
}
