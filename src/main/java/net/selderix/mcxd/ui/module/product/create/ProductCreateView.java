/*
 * Callbacks the presenter uses to drive the product creation screen: progress, the duplicate item
 * ref result and successful creation.
 */
package net.selderix.mcxd.ui.module.product.create;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface ProductCreateView extends BaseView {

    /**
     * 隐藏加载进度条
     */
    void hideLoadingView();

    void showImageUpLoadingView();

    void itemRefIsRepeat(boolean repeat);

    void onProductCreateSuccess(long productId, boolean isNext);
}
