/*
 * Callbacks through which CustomerDetailPresenter delivers a loaded detail page and signals the
 * last page.
 */
package net.selderix.mcxd.ui.module.customer;

import net.selderix.mcxd.bean.response.CustomerDetailResponse;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface CustomerDetailView extends BaseView {
    void onGetDetailSuccess(CustomerDetailResponse it, boolean isPullRefresh);

    void onMaxNum();
}
