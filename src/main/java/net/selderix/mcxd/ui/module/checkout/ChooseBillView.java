/*
 * Results the presenter delivers: the unpaid order list, and the document id returned by a commit.
 */
package net.selderix.mcxd.ui.module.checkout;

import java.util.List;

import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface ChooseBillView extends BaseView {
    void onGetUnPaidOrdersSuccess(List<UnPaidOrder> list);

    void onCommitSuccess(String docId);
}
