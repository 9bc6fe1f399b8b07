/*
 * Callbacks that CartPresenter uses to hand results to the cart screen: advance orders, label
 * templates, a customer tax state and sale activity data. It also signals that a customer sync
 * ended or that tax info is ready to show.
 */
package net.selderix.mcxd.ui.module.main;

import java.util.List;

import net.selderix.mcxd.bean.AdvanceOrder;
import net.selderix.mcxd.bean.response.SaleActivity;
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate;
import net.selderix.mcxd.ui.module.base.BaseView;

/**
 * 购物车页View接口
 */
public interface CartView extends BaseView {
    void onAdvanceOrderResult(List<AdvanceOrder> list);
    /*获取标签模板成功*/
    void getTagHistoryTemplateListSuccess(List<BarcodeLabelTemplate> barcodeLabelTemplateList);
    void checkCustomerState(int state);

    void syncCustomerFinish();

    void checkSaleActivitySuccess(SaleActivity saleActivity);

    void showCustomerTaxInfoDialog();
}
