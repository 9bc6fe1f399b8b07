/*
 * Basic view contract for showing progress and error messages.
 */
package net.selderix.mcxd.ui.module.base;

public interface BaseView {

    void hideProgress();

    void showErrorMessage(CharSequence message);

    void showProgress();
}
