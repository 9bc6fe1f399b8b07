/*
 * Sends the requests for a placed order (share links and images, order detail, printer list,
 * printing, tag printing, share confirmation, shake and PDF download) and reports each outcome to
 * the attached OrderSuccessView. Each call builds its parameters with Zennelia.ParamsBuilder and
 * runs through RxUtils.applySchedulers(). Most calls subscribe through OnProgressRequestCallback,
 * which is given mView. Several paths chain together: getShareUrl, getShareLink and
 * getLongPicShareUrlNormal pass their share record to downloadImage, getPdfUrl hands off to
 * downloadPdf, and both printOrder and silentForeignPrint go through getprintBuilder and then
 * print. Most subscriptions add their Disposable to the inherited mSubscriptions, and print
 * results also update the saved default printer.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.ClipboardUtils;
import com.solriro.zennelia.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.response.FileResponse;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.OrderReceiptUrlResponse;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.ShakeResponse;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressCommonCallback;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.RxFunction;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;

import okhttp3.ResponseBody;

public class OrderSuccessPresenter extends BaseHttpPresenter<OrderSuccessView> {
    /**
     * Fetches a share record for the order, then downloads its picture before the view hears of
     * it. The view is called through downloadImage, not from this callback.
     */
    public void getShareUrl(String orderId) {
        // The share type comes from config: "mini_program" when mini-program sharing is on,
        // otherwise "wechat". The same value is sent as a parameter and stamped on the response.
        String type = DataManager.getInstance().getConfig().isMiniProgramShare() ? "mini_program" : "wechat";
        Zennelia.Order().getDocShareUrl(new Zennelia.ParamsBuilder()
                .put("doc_id", orderId)
                .put("type", type)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onException(String err) {
                        T.showShort(getKeyText(R.string.public_sharedFailure));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        T.showShort(getKeyText(R.string.public_sharedFailure));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is added to mSubscriptions before the base callback sees
                        // it, so the request is tracked from its start.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse response) {
                        // The type is set on the response before the download because
                        // downloadImage hands this same object to onGetShareUrlSuccess.
                        response.setType(type);
                        downloadImage(response);
                    }
                });
    }

    /**
     * Asks for the share record without a type. It then either copies a text link or downloads the
     * share picture, depending on isCopyLink.
     */
    public void getShareLink(String docId, boolean isCopyLink) {
        Zennelia.Order().getDocShareUrl(new Zennelia.ParamsBuilder()
                .put("doc_id", docId)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse response) {
                        if (isCopyLink) {
                            // The inner format yields, for doc number 1001 and customer A, "# 1001
                            // A ". That text is placed into the Order_orderShareTitle string, and
                            // the URL is appended right after it on the clipboard.
                            String title = String.format(App.getContext().getString(R.string.Order_orderShareTitle), String.format("# %s %s ", response.getDoc_number(), response.getCustomer_name()));
                            ClipboardUtils.copyText(App.getContext(), title + response.getUrl());
                            ToastUtils.showShort(App.getContext(), R.string.link_copied);
                        } else {
                            // Non-copy shares are marked "native" so the view can tell them apart
                            // from the typed shares of getShareUrl.
                            response.setType("native");
                            downloadImage(response);
                        }
                    }
                });
    }

    /**
     * Sends return_type "web" with type receipt_png and passes the returned URL straight to the
     * view. No image is downloaded, unlike getLongPicShareUrlNormal.
     */
    public void getLongPicShareUrl(String orderId) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("doc_id", orderId)
                .put("return_type", "web")
                .put("type", "receipt_png");
        Zennelia.Order().getDocShareUrl(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse response) {
                        mView.onGetLongImageUrl(response.getUrl());
                    }
                });
    }

    /**
     * Sends the same receipt_png request without return_type. It then downloads the picture and
     * delivers it through onGetShareUrlSuccess.
     */
    public void getLongPicShareUrlNormal(String orderId) {
        Zennelia.Order().getDocShareUrl(new Zennelia.ParamsBuilder()
                .put("doc_id", orderId)
                .put("type", "receipt_png")
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse response) {
                        response.setType("receipt_png");
                        downloadImage(response);
                    }
                });
    }

    /**
     * Loads the order detail and stores it in MMKV instead of passing it to the view.
     * onGetDetailSuccess carries no data, so the view has to read the stored detail.
     */
    public void getDetail(String orderId) {
        Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        OrderDetail orderDetail = orderDetailResponse.getResult();
                        if (AppTypeUtils.isForeign()) {
                            // For foreign builds the stored total includes VAT. For example, a
                            // total of 100 with total_vat 13 is saved as 113.
                            orderDetail.setTotalPrice(BigDecimalUtils.safeAdd(orderDetail.getTotalPrice(), orderDetail.getTotal_vat()));
                        }
                        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
                        mView.onGetDetailSuccess();
                    }
                });
    }

    /**
     * forceShowPrinterList is passed through unchanged so the view decides whether to show the
     * list.
     */
    public void getPrinterList(final boolean forceShowPrinterList) {
        long shopId = DataManager.getInstance().getConfig().getShopId();
        Zennelia.Account().getPrinterList(new Zennelia.ParamsBuilder().put("shop_id", shopId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterListResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PrinterListResponse response) {
                        mView.onPrintersResult(response, forceShowPrinterList);
                    }
                });
    }

    /**
     * Shared by both printOrder overloads and by silentForeignPrint. A print error reported in the
     * body arrives through onResponse, so it is checked there.
     */
    private void print(Zennelia.ParamsBuilder builder, final String orderId, final String sn) {
        Zennelia.Order().print(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PrintResponse printResponse) {
                        // 返回 6040 时清除默认打印机
                        if (printResponse.getCode() == Response.ERR_PRINT) {
                            LocalSettingHelper.INSTANCE.setDefaultPrinterSN("");
                            mView.showErrorMessage(printResponse.getMsg());
                        } else {
                            // A successful print makes the printer used the new default. Prints
                            // that name no printer (an empty sn) keep the saved one.
                            if (!TextUtils.isEmpty(sn))
                                LocalSettingHelper.INSTANCE.setDefaultPrinterSN(sn);
                            // onPrintSuccess is reached only when the code is not ERR_PRINT. It
                            // receives the same sn that was used for the request.
                            mView.onPrintSuccess(orderId, sn, printResponse.getResult());
                        }
                    }
                });
    }

    /**
     * Issues up to three separate print requests, chosen by the create or edit settings: settings
     * named way bill, pick list and invoice send "7", "5" and "3". They run asynchronously, so
     * their results can come back in any order. An empty sn means they leave the saved default
     * printer as it is.
     */
    public void silentForeignPrint(boolean isCreate, String orderId) {
        long shopId = DataManager.getInstance().getConfig().getShopId();
        if (isCreate) {
            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_CREATE_WAY_BILL")) {
                print(getforeignPrintBuilder(orderId, "7"), orderId, "");
            }
            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_CREATE_PICK_LIST")) {
                print(getforeignPrintBuilder(orderId, "5"), orderId, "");
            }
            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_CREATE_INVOICE")) {
                print(getforeignPrintBuilder(orderId, "3"), orderId, "");
            }
        } else {
            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_EDIT_WAY_BILL")) {
                print(getforeignPrintBuilder(orderId, "7"), orderId, "");
            }
            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_EDIT_PICK_LIST")) {
                print(getforeignPrintBuilder(orderId, "5"), orderId, "");
            }
            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_EDIT_INVOICE")) {
                print(getforeignPrintBuilder(orderId, "3"), orderId, "");
            }
        }
    }

    /**
     * Prints with no custom template or shop id, so print_type falls back to transPrintMode and
     * print_shop_id is not sent.
     */
    public void printOrder(String orderId, int type, final String sn, int printTimes, boolean isTouch, boolean isPrintNewMulti) {
        Zennelia.ParamsBuilder builder = getprintBuilder(orderId, type, sn, printTimes, isTouch, "", 0, isPrintNewMulti);
        print(builder, orderId, sn);
    }

    /**
     * Lets the caller pass a template id and a shop id. isPrintNewMulti is fixed to false here.
     */
    public void printOrder(String orderId, int type, final String sn, int printTimes, boolean isTouch, String custom_fields_id, long shop_id) {
        Zennelia.ParamsBuilder builder = getprintBuilder(orderId, type, sn, printTimes, isTouch, custom_fields_id, shop_id, false);
        print(builder, orderId, sn);
    }

    /**
     * Builds the shared print parameters. Zero or null inputs leave their keys out, while an empty
     * sn is still sent.
     */
    private Zennelia.ParamsBuilder getprintBuilder(String orderId, int type, String sn, int printTimes, boolean isTouch, String custom_fields_id, long shop_id, boolean isPrintNewMulti) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("id", orderId)
                .put("type", type);
        // sync is "1" or "0". isTouch picks the history-order setting, otherwise the new-order
        // setting is used. For example, isTouch false with PLUGIN_SYNC_PRINT_NEW_ORDER on gives
        // "1".
        builder.put("sync", String.valueOf(isTouch ? (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_SYNC_PRINT_HISTORY_ORDER") ? 1 : 0) : (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_SYNC_PRINT_NEW_ORDER") ? 1 : 0)));
        // A printTimes of 0 sends no print_times key at all.
        if (printTimes != 0) {
            builder.put("print_times", printTimes);
        }
        // Only a null sn is left out; the empty sn from silent foreign prints is still sent as
        // "sn".
        if (sn != null) builder.put("sn", sn);

        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
            // 传入了打印模板就优先使用
            builder.put("print_type", TextUtils.isEmpty(custom_fields_id) ? DataManager.getInstance().transPrintMode(type, isPrintNewMulti) : custom_fields_id);
            // A shop_id of 0 means none, so print_shop_id is not sent.
            if (shop_id != 0) {
                builder.put("print_shop_id", shop_id);
            }
        } else {
            builder.put("type", type);
        }

        return builder;
    }

    /**
     * Uses type 1 and carries the foreign document kind in custom_fields_id. In print mode 1 that
     * kind becomes print_type, and the configured shop id is sent as print_shop_id.
     */
    private Zennelia.ParamsBuilder getforeignPrintBuilder(String orderId, String type) {
        return getprintBuilder(orderId, 1, "", 0, false, type, DataManager.getInstance().getConfig().getShopId(), false);
    }

    /**
     * Uses OnSimpleRequestCallback, which is not given mView, and does not add its Disposable to
     * mSubscriptions.
     */
    public void sendShareSuccess(String blowingUuid) {
        Zennelia.Account().sendBlowingShareSuccess(new Zennelia.ParamsBuilder().put("blowing_uuid", blowingUuid).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>() {

                    @Override
                    public void onResponse(Response response) {
                        mView.onBlowAuthSuccess();
                    }
                });
    }

    /**
     * Downloads share_pic_url and decodes it into a bitmap on the response. The response object
     * stays the same throughout and goes to the view once the stream completes.
     */
    private void downloadImage(ShareResponse response) {
        Zennelia.Product().downloadFile(response.getShare_pic_url())
                .map(new Function<ResponseBody, ShareResponse>() {
                    @Override
                    public ShareResponse apply(ResponseBody responseBody) {
                        try {
                            // If reading the body throws IOException, the stack trace is printed
                            // and the response goes on without a bitmap.
                            byte[] bytes = responseBody.bytes();
                            response.setBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new Observer<ShareResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(ShareResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(App.getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The view gets the captured response on completion. The map step filled
                        // in that same object, so onNext has nothing to do.
                        mView.onGetShareUrlSuccess(response);
                    }
                });
    }

    public void getOrderWXPicUrl(String docId) {
        // The "from" value is fixed to "add". When the result is null, no view method is called.
        Zennelia.Order().getOrderWXPicUrl(new Zennelia.ParamsBuilder().put("doc_id", docId).put("from", "add").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderReceiptUrlResponse>(mView) {
                    @Override
                    public void onResponse(OrderReceiptUrlResponse response) {
                        if (response.getResult() != null)
                            mView.onGetOrderWXPicUrlSuccess(response.getResult().getReceipt_url_text());
                    }
                });

    }

    /**
     * 按单据打印标签
     */
    public void printTagByOrder(String docId, String sn, boolean json) {
        // The json flag selects print_num_type: true sends "multi", false sends "single". Unlike
        // print, this path never changes the saved default printer.
        Zennelia.Order().printTagByDocId(new Zennelia.ParamsBuilder()
                .put("id", docId)
                .put("print_num_type", json ? "multi" : "single")
                .put("sn", sn)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        // A body code of ERR_PRINT shows the server message. Any other code shows
                        // the print-success toast.
                        if (response.getCode() == Response.ERR_PRINT) {
                            mView.showErrorMessage(response.getMsg());
                        } else {
                            T.showLong(getKeyText(R.string.public_print_success));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void shaking() {
        // Subscribes with two lambdas instead of a progress callback, so the returned Disposable
        // is added to mSubscriptions by hand.
        Disposable d =
                Zennelia.Account().shaking(new Zennelia.ParamsBuilder().build())
                        .compose(RxUtils.applySchedulers())
                        .subscribe((ShakeResponse response) -> {
                            if (response.isSuccess()) {
                                mView.onShakeResult(response.getData());
                            } else {
                                // An unsuccessful response only calls onShakeError. A stream error
                                // also shows its message.
                                mView.onShakeError();
                            }
                        }, e -> {
                            mView.onShakeError();
                            mView.showErrorMessage(e.getMessage());
                        });
        mSubscriptions.add(d);
    }

    /**
     * Asks for the order PDF of type "document" and downloads it under the returned file name.
     */
    public void getPdfUrl(String id) {
        Zennelia.attachmentService()
                .getOrderPdfUrl(new Zennelia.ParamsBuilder()
                .put("id", id)
                .put("type", "document")
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<FileResponse>(mView) {
                    @Override
                    public void onResponse(FileResponse result) {
                        downloadPdf(result.getUrl(), result.getFileName());
                    }
                });
    }

    private void downloadPdf(String url, String name) {
        final File file;
        // On emulated external storage the file goes to the app's external "order" files dir,
        // otherwise to internal files. Both use the subfolder mcOrder.
        if (Environment.isExternalStorageEmulated()) {
            file = new File(App.getContext().getExternalFilesDir("order"), File.separator + "mcOrder");
        } else {
            file = new File(App.getContext().getFilesDir(), File.separator + "mcOrder");
        }
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        final File target = new File(file, name);
        Zennelia.fileDownLoadService()
                .downloadFileWithDynamicUrlAsync(url)
                .map(new RxFunction<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // Canonical paths are compared so that a name resolving outside mcOrder,
                        // for example "../x.pdf", fails with an IOException and nothing is saved.
                        if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                            throw new IOException("Invalid file name: " + name);
                        }
                        // The String returned by FileUtil.saveFile is what onGetPdfUrl receives.
                        return FileUtil.saveFile(responseBody, target);
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<String>(mView) {
                    @Override
                    public void onResponse(String result) {
                        mView.onGetPdfUrl(result);
                    }
                });
    }

    /**
     * Looks up display text by string resource id through ConstantKeyManager, which feeds the
     * share-failure and print-success toasts.
     */
    private String getKeyText(@StringRes int keyId) {
        return ConstantKeyManager.getInstance().getKeyText(keyId);
    }
}
