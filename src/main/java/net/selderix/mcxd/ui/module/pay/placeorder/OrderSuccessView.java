/*
 * Callbacks through which OrderSuccessPresenter returns share, detail, printer, print, PDF, shake
 * and share-confirmation results to the screen, which also inherits BaseView behaviour such as
 * showErrorMessage.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import net.selderix.mcxd.bean.ShakeResult;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface OrderSuccessView extends BaseView {
    void onGetShareUrlSuccess(ShareResponse response);

    void onGetDetailSuccess();

    void onPrintersResult(PrinterListResponse response, boolean forceShowPrinterList);

    /**
     * sn is empty for silent foreign prints.
     */
    void onPrintSuccess(String orderId, String sn, PrintResponse.Result result);

    void onGetOrderWXPicUrlSuccess(String url);

    void onBlowAuthSuccess();

    void onGetLongImageUrl(String url);

    void onGetPdfUrl(String pdfUrl);

    void onShakeResult(ShakeResult result);

    void onShakeError();
}
