/*
 * Declares the callback through which a loading-capable view receives a sale-history response,
 * with a flag telling whether it appends.
 */
package net.selderix.mcxd.ui.module.product.history;

import net.selderix.mcxd.bean.response.SaleHistoryResponse;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;

public interface GoodsSaleHistoryView extends BaseLoadingView {
    void onHistoryResult(SaleHistoryResponse response, boolean isAppend);
}
