/*
 * Callback through which the presenter delivers the remaining work time.
 */
package net.selderix.mcxd.ui.module.account.worktime;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface RemainWorkView extends BaseView {
    void remainWorkTime(long time);
}
