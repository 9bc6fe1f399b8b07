/*
 * View contract for the color-and-size screen that adds no methods to BaseView.
 */
package net.selderix.mcxd.ui.module.product.create;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface ProductColorSizeView extends BaseView {
}
