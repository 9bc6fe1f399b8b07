/*
 * Callbacks the presenter uses to drive the fast-create screen, beyond those of BaseView.
 */
package net.selderix.mcxd.ui.module.product.create;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface ProductFastCreateView extends BaseView {

    void reset();

    void uploadImage(String imgName);

    void itemRefIsRepeat(boolean isRepeat);

    void startCamera();
}
