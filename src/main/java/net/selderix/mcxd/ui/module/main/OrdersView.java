/*
 * Declares the callbacks a presenter uses to report order results back to a screen: order edits,
 * details, history pages, share, PDF and long-image links, tags, attachments, disabling, receipt
 * transfers, reservations, contract checks and create-time edits. It extends the base loading
 * view, so implementers also carry its loading-state callbacks. The attachment callbacks take a
 * Flutter MethodChannel.Result, so the implementer can answer a pending call from the Flutter
 * side.
 */
package net.selderix.mcxd.ui.module.main;

import io.flutter.plugin.common.MethodChannel;

import java.util.Date;

import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.bean.response.HistoryOrderResponse;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;

public interface OrdersView extends BaseLoadingView {
    void onModifySuccess();

    void onModifySuccess(String orderIdString);

    void onGetOrderDetail(OrderDetail orderDetail, int request);

    void onHistoryOrderResult(HistoryOrderResponse historyOrderResponse, boolean isReset);

    void onGetShareUrlSuccess(ShareResponse shareResponse);

    void onGetPdfUrl(String url);

    void onGetLongImageUrl(String url);

    void onTagSettingSuccess();

    void getAttachmentSuccess(AttachmentResponse attachmentResponse, MethodChannel.Result result);

    void addAttachmentSuccess(MethodChannel.Result result);

    void delAttachmentSuccess(String id, MethodChannel.Result result);

    void onDisableSuccess();

    void onUnbindReserveSuccess();

    void finish();

    void transferReceiptSuccess();

    void closeRefresh();

    void onModifyPartShip();

    void reserveComplete(String orderId);

    void onAuthCheckContract(boolean isSuccess);

    void refreshList();

    void onEditOrderCreateTimeSuccess(Date date);
}
