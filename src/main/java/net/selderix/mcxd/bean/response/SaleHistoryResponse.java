/*
 * One page of a SKU's sales history with the row count and total quantity; the fields are public
 * and also have getters.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.SkuSaleHistory;

public class SaleHistoryResponse extends Response {
    public String sales_quantity_total;
    public int list_num;
    public List<SkuSaleHistory> list;
    public int is_last;

    public List<SkuSaleHistory> getList() {
        return list;
    }

    public int getListNum() {
        return list_num;
    }

    public String getSalesQuantityTotal() {
        return sales_quantity_total;
    }

    /**
     * 0为非末尾页 1为末尾页
     */
    public boolean isLast() {
        // Only exactly 1 ends paging; a missing flag reads as 0.
        return is_last==1;
    }
}
