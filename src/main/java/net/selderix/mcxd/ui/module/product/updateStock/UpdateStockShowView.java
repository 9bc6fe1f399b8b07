/*
 * Declares the callbacks the update-stock presenter uses to report order-placement outcomes and
 * stock-list results, plus a StockItem row model for header and item rows.
 */
package net.selderix.mcxd.ui.module.product.updateStock;

import java.util.List;

import net.selderix.mcxd.bean.UpdateStockItem;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface UpdateStockShowView extends BaseView {
    void onPlaceOrderSuccess(String orderId);

    void onOrderRepetition(String msg);

    void onErrorNotExist(PlaceOrderResponse response);

    void onCartGoodRepeat(List<String> notExistItem);

    void finish();

    void onStockItemsResult(List<UpdateStockItem> data);

    /**
     * isFirstPage is true when the query ran with offset 0, so the view can replace its list
     * rather than append to it.
     */
    void onNoStockItemsResult(List<UpdateStockItem> items, boolean isFirstPage);

    boolean isPrintNotInventoryProduct();

    /**
     * Row model for a stock list. The no-argument constructor makes a header row with type 0; the
     * full constructor makes an item row with type 1 that carries before and after stock as text.
     */
    class StockItem {
        public int type; // 0 header;1 item
        public String itemRef;
        public String color;
        public String size;
        public String beforeStock;
        public String afterStock;
        public boolean inventory;
        long categoryId;

        public StockItem() {
            type = 0;
        }

        public StockItem(String itemRef, String color, String size, String beforeStock, String afterStock, boolean inventory, long categoryId) {
            type = 1;
            this.itemRef = itemRef;
            this.color = color;
            this.size = size;
            this.beforeStock = beforeStock;
            this.afterStock = afterStock;
            this.inventory = inventory;
            this.categoryId = categoryId;
        }
    }
}
