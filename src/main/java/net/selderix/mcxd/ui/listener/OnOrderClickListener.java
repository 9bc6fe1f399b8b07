/*
 * Click callback that passes the chosen HistoryOrder and its list position.
 */
package net.selderix.mcxd.ui.listener;

import net.selderix.mcxd.bean.HistoryOrder;

public interface OnOrderClickListener {
    void onOrderClick(HistoryOrder order, int position);
}
