/*
 * Callback the search presenter uses to deliver each page of history orders, along with
 * loading-state control.
 */
package net.selderix.mcxd.ui.module.order;

import java.util.List;

import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;

public interface OrderSearchView extends BaseLoadingView {
    void onHistoryOrderResult(List<HistoryOrder> list, boolean isFirst);
}
