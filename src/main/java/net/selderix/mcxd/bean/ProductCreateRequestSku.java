/*
 * Holds the fields of one SKU as a plain bean: color id, size name, goods code, image list,
 * counts, sort order and a set of price tiers. cloneFrom builds a new instance by copying each of
 * the seventeen fields through the getters and setters, giving a shallow copy.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;
import java.util.List;

public class ProductCreateRequestSku {

    private Long color_id;//商品颜色键
    private String goods_sn;
    private List<String> imgs;
    /**
     * num, order_by and piece_num are primitive ints, so an unset value is 0, while the Long and
     * BigDecimal fields default to null.
     */
    private int num;
    private int order_by;
    private int piece_num;
    /**
     * price is separate from the tiers price_1 to price_4, and each is copied and set
     * independently.
     */
    private BigDecimal price;//售价
    private BigDecimal price_1;//零售价
    private BigDecimal price_2;//会员价
    private BigDecimal price_3;
    private BigDecimal price_4;
    private BigDecimal price_in;//购进价(采购价)
    private BigDecimal sale_1;//线上价格
    private BigDecimal sale_2;//招牌价
    private BigDecimal sale_3;
    private BigDecimal sale_4;
    private String size_name;

    /**
     * skuData must be non-null. The copy is shallow: imgs is the same List object in both, so
     * adding or removing an image on one shows in the other. Shared BigDecimal and String values
     * are immutable, so sharing them has no such effect. A field not listed here would come out
     * null or 0 in the copy.
     */
    public static ProductCreateRequestSku cloneFrom(ProductCreateRequestSku skuData) {
        ProductCreateRequestSku skuCopy = new ProductCreateRequestSku();
        skuCopy.setColor_id(skuData.getColor_id());
        skuCopy.setSize_name(skuData.getSize_name());
        skuCopy.setGoods_sn(skuData.getGoods_sn());
        skuCopy.setImgs(skuData.getImgs());
        skuCopy.setPrice(skuData.getPrice());
        skuCopy.setPrice_1(skuData.getPrice_1());
        skuCopy.setPrice_2(skuData.getPrice_2());
        skuCopy.setPrice_3(skuData.getPrice_3());
        skuCopy.setPrice_4(skuData.getPrice_4());
        skuCopy.setPrice_in(skuData.getPrice_in());
        skuCopy.setSale_1(skuData.getSale_1());
        skuCopy.setSale_2(skuData.getSale_2());
        skuCopy.setSale_3(skuData.getSale_3());
        skuCopy.setSale_4(skuData.getSale_4());
        skuCopy.setNum(skuData.getNum());
        skuCopy.setPiece_num(skuData.getPiece_num());
        skuCopy.setOrder_by(skuData.getOrder_by());
        return skuCopy;
    }

    public Long getColor_id() {
        return color_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    /**
     * Returns the stored list itself, so changes made by the caller reach this object.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public int getNum() {
        return num;
    }

    public int getOrder_by() {
        return order_by;
    }

    public int getPiece_num() {
        return piece_num;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPrice_1() {
        return price_1;
    }

    public BigDecimal getPrice_2() {
        return price_2;
    }

    public BigDecimal getPrice_3() {
        return price_3;
    }

    public BigDecimal getPrice_4() {
        return price_4;
    }

    public BigDecimal getPrice_in() {
        return price_in;
    }

    public BigDecimal getSale_1() {
        return sale_1;
    }

    public BigDecimal getSale_2() {
        return sale_2;
    }

    public BigDecimal getSale_3() {
        return sale_3;
    }

    public BigDecimal getSale_4() {
        return sale_4;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setColor_id(Long color_id) {
        this.color_id = color_id;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }

    public void setPiece_num(int piece_num) {
        this.piece_num = piece_num;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setPrice_1(BigDecimal price_1) {
        this.price_1 = price_1;
    }

    public void setPrice_2(BigDecimal price_2) {
        this.price_2 = price_2;
    }

    public void setPrice_3(BigDecimal price_3) {
        this.price_3 = price_3;
    }

    public void setPrice_4(BigDecimal price_4) {
        this.price_4 = price_4;
    }

    public void setPrice_in(BigDecimal price_in) {
        this.price_in = price_in;
    }

    public void setSale_1(BigDecimal sale_1) {
        this.sale_1 = sale_1;
    }

    public void setSale_2(BigDecimal sale_2) {
        this.sale_2 = sale_2;
    }

    public void setSale_3(BigDecimal sale_3) {
        this.sale_3 = sale_3;
    }

    public void setSale_4(BigDecimal sale_4) {
        this.sale_4 = sale_4;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }
}
