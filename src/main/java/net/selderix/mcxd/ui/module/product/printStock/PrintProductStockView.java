/*
 * Takes SKU counts from the presenter, either per product id or as one total, and closes the
 * screen after a print request.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import java.util.Map;

import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface PrintProductStockView extends BaseView {
    void onSkuNumResult(Map<Long, Tuple2<Long, Long>> skuMap);
    void onSkuNumResult(Long number);

    void finish();
}
