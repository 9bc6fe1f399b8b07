/*
 * Fetches one page of an SKU's sale history for the current customer and order type, and hands the
 * result to the view. Each call cancels whatever request is still pending first, so only the
 * newest page can reach the view. The page number also tells the view whether to replace the list
 * or append to it.
 */
package net.selderix.mcxd.ui.module.product.history;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.response.SaleHistoryResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class SaleHistoryPresenter extends BaseHttpPresenter<GoodsSaleHistoryView> {

    public void getHistory(long id, long pageIndex) {
        // Disposing earlier subscriptions here stops a slower, older page from arriving after a
        // newer one.
        mSubscriptions.clear();
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("sku_id", id);
        builder.put("client_id", Shopcart.getInstance().customer().getId());
        builder.put("page", pageIndex);
        // Fixed at 20 to match the activity's pager size.
        builder.put("page_num", 20);
        builder.put("doc_type",Shopcart.getInstance().current().getType());
        Zennelia.Product().getGoodsSaleHistory(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnLoadingRequestCallback<SaleHistoryResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Recording the disposable lets the next getHistory call cancel this
                        // request.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(SaleHistoryResponse saleHistoryResponse) {
                        // Page 1 is treated as a refresh. Any other page, e.g. 3, is appended by
                        // the view.
                        mView.onHistoryResult(saleHistoryResponse, pageIndex == 1);
                    }
                });
    }
}
