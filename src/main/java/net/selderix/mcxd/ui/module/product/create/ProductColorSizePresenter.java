/*
 * Presenter that adds nothing to BaseHttpPresenter beyond fixing its view type.
 */
package net.selderix.mcxd.ui.module.product.create;

import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;

public class ProductColorSizePresenter extends BaseHttpPresenter<ProductColorSizeView> {

}
