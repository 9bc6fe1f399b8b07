/*
 * Plain holder for a product's values, with every field public and set directly. It has no logic
 * of its own; it groups naming, the lettered sale and price tiers, unit names, remarks, attribute
 * choices and a supplier id.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;

public class ProductInfo {

    public String name;
    public String itemRef;
    public int packet;
    public BigDecimal weight;
    public BigDecimal saleA;
    public BigDecimal saleB;
    public BigDecimal saleC;
    public BigDecimal saleD;
    public BigDecimal priceA;
    public BigDecimal priceB;
    public BigDecimal priceC;
    public BigDecimal priceD;
    public BigDecimal priceIn;

    public String packName;
    public String pieceName;
    public String materialRemark;
    public String packageRemark;
    public String remark;
    public AttrDetail season;
    public AttrDetail year;
    public AttrDetail brand;
    public Category category;
    public String positionName;
    public BigDecimal pricePromotion;
    public String supplier_id;

}
