/*
 * Sends two checkout requests for a client and passes each successful result to the attached view:
 * one lists the unpaid orders, the other commits a cash payment against chosen bills. Both
 * requests use the shared scheduler transform and a progress callback built on the view. Each adds
 * its subscription to the presenter's shared set so it can be disposed later. getPayData builds a
 * JSON array of only the payments with a non-zero amount.
 */
package net.selderix.mcxd.ui.module.checkout;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.bean.response.CashOrderResponse;
import net.selderix.mcxd.bean.response.TListResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxUtils;

public class ChooseBillPresenter extends BaseHttpPresenter<ChooseBillView> {
    public void getUnpaidOrders(long userId) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        // The client id is put in as a number here, while Commit puts it in as its string form.
        builder.put("client_id", userId);
        builder.put("order_type", "all_order");
        Zennelia.Order().unPaidOrder(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<TListResponse<UnPaidOrder>>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is recorded before the base callback's own onSubscribe
                        // runs, so the request can be cancelled along with the presenter's other
                        // subscriptions.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(TListResponse<UnPaidOrder> response) {
                        mView.onGetUnPaidOrdersSuccess(response.getList());
                    }
                });


    }

    public void Commit(long clientId, String posPayment, String docIds, String tags, String remark) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("client_id", String.valueOf(clientId));
        builder.put("pos_payment", posPayment);
        builder.put("doc_ids", docIds);
        builder.put("tag", tags);
        builder.put("remark", remark);
        Zennelia.Order().cashChooseOrder(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CashOrderResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CashOrderResponse response) {
                        // Only the document id from the response reaches the view.
                        mView.onCommitSuccess(response.getDoc_id());
                    }
                });
    }

    public String getPayData(List<Pay> pays) {
        List<Pay> payDatas = new ArrayList<>();
        for (Pay pay : pays) {
            // compareTo ignores scale, so 0 and 0.00 are both dropped; prices 5.00, 0.00 and 0
            // leave one entry. A null price or a null list throws here.
            if (pay.price.compareTo(BigDecimal.ZERO) != 0) {
                payDatas.add(pay);
            }
        }
        // If every price is zero, the result is the empty JSON array [].
        return JsonUtils.getGson().toJson(payDatas);
    }
}
