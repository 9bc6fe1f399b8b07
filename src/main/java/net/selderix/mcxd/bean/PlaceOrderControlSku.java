/*
 * Holds one SKU row for order checking. The row carries purchase, stock, reservation and pre-sale
 * figures plus prices, and a type code that says what kind of row it is. A row starts as
 * TYPE_TITLE, and the other type constants are the remaining values it can take. Fields are
 * reached through plain getters and setters. The constructor sets only item_ref, and skuMarkCode
 * is mapped from the sku_mark_code JSON key by Gson.
 */
package net.selderix.mcxd.bean;

import com.google.gson.annotations.SerializedName;

import net.selderix.mcxd.dao.Sku;

/**
 * 下订单检查时生成的商品信息
 */
public class PlaceOrderControlSku {

    /**
     * Default value of type. setType does no validation, so any int is accepted besides these
     * constants.
     */
    public static final int TYPE_TITLE = 0;

    public static final int TYPE_STOCK = 1;
    public static final int TYPE_PRICE_IN = 2;
    public static final int TYPE_SELL_PRICE_MIN = 3;
    public static final int TYPE_ERROR_PRICE = 4;
    public static final int TYPE_ERROR_PRE_SELL_NUM = 5;//预售数量错误
    public static final int TYPE_ERROR_UNIT_NUMBER = 6;//单位换算数错误

    /**
     * Quantities, prices and unit numbers are kept as strings, so any arithmetic needs parsing
     * first. Nothing here checks that the text is numeric or non-null.
     */
    private String buy_price;//购买的单价
    private String buy_quantity;//购买数量
    private String buy_unit_number;//购买单位换算数
    private String color_name;//颜色
    private String doc_quantity;//关联采购单数量
    private Long goods_id;
    /**
     * New rows are title rows until setType changes them.
     */
    private int type = TYPE_TITLE;
    private String item_ref;//记录产品id和颜色id
    private boolean isPriceChanged;
    private String presell_quantity;
    /**
     * Public as well as exposed through getSku/setSku, so it can be replaced without going through
     * the setter.
     */
    public Sku sku;
    private String quantity;//库存数量
    private String reserve_quantity;//预约数量
    private String reserve_unit_number;//预约单位换算数
    private String saleable_one_num;
    private String should_be_price;//应销售价格
    private String size_name;//尺码
    /**
     * Gson maps the JSON key sku_mark_code onto this camel-case field. The other fields rely on
     * their names matching the keys.
     */
    @SerializedName(value = "sku_mark_code")
    private String skuMarkCode;//扫码枪显示的唯一码
    /**
     * Primitive long, so an absent value reads as 0 rather than null, unlike goods_id.
     */
    private long sku_id;
    private String sku_mark;//每行的goodsId和colorId
    private String unit_number;//单位换算数
    private String warehouse_num;//所属仓库编号
    private String warehouse_one_num;

    /**
     * Every other field starts as null, 0 or false, except type, which starts at TYPE_TITLE.
     */
    public PlaceOrderControlSku(String item_ref) {
        this.item_ref = item_ref;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getBuy_quantity() {
        return buy_quantity;
    }

    public String getBuy_unit_number() {
        return buy_unit_number;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getDoc_quantity() {
        return doc_quantity;
    }

    public Long getGoods_id() {
        return goods_id;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public String getPresell_quantity() {
        return presell_quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getReserve_quantity() {
        return reserve_quantity;
    }

    public String getReserve_unit_number() {
        return reserve_unit_number;
    }

    public String getSaleable_one_num() {
        return saleable_one_num;
    }

    public String getShould_be_price() {
        return should_be_price;
    }

    public String getSize_name() {
        return size_name;
    }

    public Sku getSku() {
        return sku;
    }

    public String getSkuMarkCode() {
        return skuMarkCode;
    }

    public long getSku_id() {
        return sku_id;
    }

    public String getSku_mark() {
        return sku_mark;
    }

    public int getType() {
        return type;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public String getWarehouse_num() {
        return warehouse_num;
    }

    public String getWarehouse_one_num() {
        return warehouse_one_num;
    }

    /**
     * The boolean getter keeps the is-prefix, and the backing field carries the same name.
     */
    public boolean isPriceChanged() {
        return isPriceChanged;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public void setBuy_quantity(String buy_quantity) {
        this.buy_quantity = buy_quantity;
    }

    public void setBuy_unit_number(String buy_unit_number) {
        this.buy_unit_number = buy_unit_number;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setDoc_quantity(String doc_quantity) {
        this.doc_quantity = doc_quantity;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public void setItem_ref(String item_ref) {
        this.item_ref = item_ref;
    }

    /**
     * The setter drops the is-prefix, so the property pair is isPriceChanged/setPriceChanged.
     */
    public void setPriceChanged(boolean priceChanged) {
        isPriceChanged = priceChanged;
    }

    public void setReserve_quantity(String reserve_quantity) {
        this.reserve_quantity = reserve_quantity;
    }

    public void setReserve_unit_number(String reserve_unit_number) {
        this.reserve_unit_number = reserve_unit_number;
    }

    public void setSaleable_one_num(String saleable_one_num) {
        this.saleable_one_num = saleable_one_num;
    }

    public void setShould_be_price(String should_be_price) {
        this.should_be_price = should_be_price;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setSkuMarkCode(String skuMarkCode) {
        this.skuMarkCode = skuMarkCode;
    }

    public void setSku_id(long sku_id) {
        this.sku_id = sku_id;
    }

    public void setSku_mark(String sku_mark) {
        this.sku_mark = sku_mark;
    }

    /**
     * No range check: values outside TYPE_TITLE..TYPE_ERROR_UNIT_NUMBER are stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public void setWarehouse_num(String warehouse_num) {
        this.warehouse_num = warehouse_num;
    }

    public void setWarehouse_one_num(String warehouse_one_num) {
        this.warehouse_one_num = warehouse_one_num;
    }
}
