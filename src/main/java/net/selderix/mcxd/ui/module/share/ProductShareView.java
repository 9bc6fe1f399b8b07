package net.selderix.mcxd.ui.module.share;

import net.selderix.mcxd.ui.module.base.BaseView;

/**
 * onSuccess gets the path of the written share image.
 */
public interface ProductShareView extends BaseView {
    void onSuccess(String path);
}
