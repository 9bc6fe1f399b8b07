package net.selderix.mcxd.bean;

import java.math.BigDecimal;

/**
 * The int fields default to 0 when never set, which matches the default values given in the
 * comments below.
 */
public class PlaceOrderControl {

    /**
     * 禁止下单 0:默认 1：禁止下单
     */
    public int forbid_order;

    /**
     * 订货的商品仓库编号
     */
    public String goods_warehouse_num;

    /**
     * 欠款上限 超过此金额，将不能创建销售单
     */
    public BigDecimal total_debt;

    /**
     * 下单控制 0:往期欠款小于等于可以开单 1:往期欠款等于0可以开单
     */
    public int order_control;
}
