/*
 * View contract that adds loading indicators and a success callback to BaseView.
 */
package net.selderix.mcxd.ui.module.base;

public interface BaseLoadingView extends BaseView{
    void OnLoadingSuccess(Object data);
    void showLoading();
    void hideLoading();
}
