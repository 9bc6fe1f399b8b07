package net.selderix.mcxd.util;

import net.selderix.mcxd.dao.Order;

public class OrderTypeConvert {

    /**
     * @param orderType 当前 orderType
     * @param rdType   需要转换的 orderType 是采购 - 退货单，转换成 orderType 为 20  餐单 - 调出单
     * @return 转换完成的 orderType
     */
    public static int getRealOrderType(int orderType, int rdType) {

        // Only the pair (1, 1) becomes 20. Every other order type passes through unchanged.
        if (rdType == 1 && orderType == Order.TYPE_DEFAULT) {
            orderType = Order.TYPE_RETAIL;
        }
        return orderType;
    }
}
