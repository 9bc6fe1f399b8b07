/*
 * Runs a paged order search for the search screen and hands the results to an OrderSearchView.
 * query builds request parameters from the keyword, the page, the search type and, when province
 * filtering is on, the caller's filter map and any saved custom date range. Before each request it
 * clears earlier subscriptions, then passes the new response's list to the view with a first-page
 * flag.
 */
package net.selderix.mcxd.ui.module.order;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import net.selderix.mcxd.bean.response.HistoryOrderResponse;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.drawer.data.DrawerChooseHelper;
import net.selderix.mcxd.util.RxUtils;

public class OrderSearchPresenter extends BaseHttpPresenter<OrderSearchView> {

    public void query(String key, final int pageIndex, int pageNum, boolean isProvinceFilter, HashMap<String, String> params, int posType) {
        // An empty or null keyword sends no request and only ends the loading state.
        if (TextUtils.isEmpty(key)) {
            mView.hideLoading();
            return;
        }
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder()
                .put("page", pageIndex)
                .put("page_num", pageNum);
        // posType 0 searches by order number; any other value searches by goods item reference.
        builder.put("search_type", posType == 0 ? "order_number" : "goods_item_ref");
        builder.put("keyword", key);
        // The params map and the saved date range are sent only when isProvinceFilter is true;
        // otherwise params is ignored.
        if (isProvinceFilter) {
            builder.putAll(params);
            if (DrawerChooseHelper.orderSearchHasCustomerDate()) {
                builder.put("sday", DataCenterManager.INSTANCE.getUserSettingObject().get("history_filter_date_sday"));
                builder.put("eday", DataCenterManager.INSTANCE.getUserSettingObject().get("history_filter_date_eday"));
            }
        }

        // Clearing disposes the previous query's request if it is still running, so a late old
        // response cannot overwrite newer results.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        Zennelia.Order().search(builder.build())
                .compose(RxUtils.<HistoryOrderResponse>applySchedulers())
                .subscribe(new OnLoadingRequestCallback<HistoryOrderResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mSubscriptions != null) {
                            // Registers this request so the next query's clear can cancel it.
                            mSubscriptions.add(d);
                        }
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(HistoryOrderResponse response) {
                        // isFirst is true only when pageIndex is 1; page 2 and later pages report
                        // false.
                        mView.onHistoryOrderResult(response.getList(), pageIndex == 1);
                    }
                });
    }
}
