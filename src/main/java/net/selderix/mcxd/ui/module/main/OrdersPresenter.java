/*
 * Acts as the presenter behind the order screens, turning view requests into server calls and
 * handing the results back to mView. Each public method builds a parameter map with
 * Zennelia.ParamsBuilder, calls an order, attachment, contract or download Observable, applies
 * RxUtils.applySchedulers and subscribes with a callback whose onResponse forwards the result to
 * the view. Copy, edit, cash and reserve flows first load the order detail and then load it into
 * the Shopcart singleton. Sharing and PDF export are two-step chains: getShareUrl may continue
 * into downloadImage, and getPdfUrl always continues into downloadPdf. Many methods clear
 * mSubscriptions before starting and add their Disposable in onSubscribe, so that shared set
 * tracks the latest request.
 */
package net.selderix.mcxd.ui.module.main;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.bean.response.ContractCheckResponse;
import net.selderix.mcxd.bean.response.FileResponse;
import net.selderix.mcxd.bean.response.HistoryOrderResponse;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback;
import net.selderix.mcxd.http.callback.OnProgressCommonCallback;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.RxFunction;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.gson.GsonUtils;
import net.selderix.mcxd.wxapi.ShareUtils;

import okhttp3.ResponseBody;

public class OrdersPresenter extends BaseHttpPresenter<OrdersView> {

    /**
     * Loads the share picture through ShareUtils.saveImageFromUrl, which emits a Tuple2 of a flag
     * and a Bitmap. The view is told of success whether or not the bitmap arrived, so a share can
     * go ahead without its image.
     */
    private void downloadImage(ShareResponse shareResponse) {
        ShareUtils.saveImageFromUrl(shareResponse.getShare_pic_url()).compose(RxUtils.applySchedulers()).subscribe(new Observer<Tuple2<Boolean, Bitmap>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // mSubscriptions is not cleared here, so this download joins the getShareUrl
                // request that is already tracked there instead of replacing it.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Tuple2<Boolean, Bitmap> tuple2) {
                // The bitmap is attached only when the flag in _1 is true; otherwise the
                // ShareResponse goes to the view with no bitmap set.
                if (tuple2._1) {
                    shareResponse.setBitmap(tuple2._2);
                }
                mView.onGetShareUrlSuccess(shareResponse);
            }

            @Override
            public void onError(Throwable e) {
                // On an error the only reaction is a short toast of the throwable's message, and
                // onGetShareUrlSuccess is never called on this path.
                T.showShort(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches one order by id and passes the caller's option through unchanged to
     * onGetOrderDetail, so the view can tell which action the detail was loaded for.
     */
    public void getOrderDetail(String orderId, int option) {
        // Clearing first and adding in onSubscribe leaves this detail request as the only one the
        // presenter tracks after the call.
        mSubscriptions.clear();
        Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse detailResponse) {
                        mView.onGetOrderDetail(detailResponse.getResult(), option);
                    }
                });
    }


    /**
     * Puts the sort field and direction for the given sort type; unknown types send an empty field.
     */
    private void addSortType(Zennelia.ParamsBuilder param, int sort) {
        // Maps a numeric sort type to an order field and an isasc value of 0 or 1. Types 1 and 2
        // share goods_quantity and differ only in isasc; 3 and 4 do the same for total_price; 5
        // sorts on utime with isasc 0 only. For example, sort 4 puts order=total_price and
        // isasc=1.
        String order;
        int isasc;
        switch (sort) {
            case 1:
                order = "goods_quantity";
                isasc = 0;
                break;
            case 2:
                order = "goods_quantity";
                isasc = 1;
                break;
            case 3:
                order = "total_price";
                isasc = 0;
                break;
            case 4:
                order = "total_price";
                isasc = 1;
                break;
            case 5:
                order = "utime";
                isasc = 0;
                break;
            default:
                order = "";
                isasc = 0;
                break;
        }
        param.put("order", order);
        param.put("isasc", isasc);
    }

    /**
     * Loads one page of order history. page and page_num come first, then the caller's filter map,
     * then the optional date range and sort keys. The view receives page == 1 as its flag, so page
     * 1 gives true and page 2 gives false.
     */
    public void filter(final int page, int pageSize, int sortType, Map<String, String> params, boolean selectTime) {
        L.i("orderFilter fresh");

        mSubscriptions.clear();

        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder()
                .put("page", page)
                .put("page_num", pageSize);

        // The caller's map is the only source of the "type" key checked below. Neither the date
        // range nor addSortType adds it.
        builder.putAll(params);

        // When selectTime is set, the start and end days are read from the stored user settings
        // under the history_filter_date keys, not from the arguments.
        if (selectTime) {
            DataCenterManager dataCenterManager = DataCenterManager.INSTANCE;
            builder.put("sday", dataCenterManager.getUserSettingObject().get("history_filter_date_sday"))
                    .put("eday", dataCenterManager.getUserSettingObject().get("history_filter_date_eday"));
        }

        // A sortType of 0 sends no order or isasc keys at all. That differs from the default
        // branch of addSortType, which sends an empty order and isasc 0.
        if (sortType != 0) {
            addSortType(builder, sortType);
        }

        Map<String, String> param = builder.build();
        // Without a "type" key no request is made. The view's refresh is closed so its
        // pull-to-refresh state still ends, and the method returns.
        if (!param.containsKey("type")) {
            mView.closeRefresh();
            return;
        }
        Zennelia.Order().history(param)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnLoadingRequestCallback<HistoryOrderResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(HistoryOrderResponse response) {
                        mView.onHistoryOrderResult(response, page == 1);
                    }
                });
    }

    /**
     * Copies an existing order into the cart. The copy into Shopcart runs inside map, before the
     * subscriber sees the response. By RxJava map rules, an exception thrown by copy reaches the
     * callback as an error, and onResponse does not run.
     */
    public void copyOrder(String docId) {
        mSubscriptions.clear();
        Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", docId).build()).map(response -> {
            OrderDetail result = response.getResult();
            Shopcart.getInstance().copy(result, false);
            return response;
        }).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse response) {
                        // notifyCopy is called only after the cart has been filled in map, and
                        // only then does the view close.
                        Shopcart.getInstance().notifyCopy();
                        mView.finish();
                    }
                });
    }

    /**
     * Works like copyOrder, but it loads the detail through Shopcart.editOrder and announces it
     * with notifyEdit instead of notifyCopy.
     */
    public void editOrder(String docId) {
        mSubscriptions.clear();

        Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", docId).build()).map(response -> {
            OrderDetail detail = response.getResult();
            Shopcart.getInstance().editOrder(detail, false);
            return response;
        }).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse response) {
                        Shopcart.getInstance().notifyEdit();
                        mView.finish();
                    }
                });
    }

    /**
     * Sends the new creation time, formatted by DateUtils.formatDate with false, together with the
     * document id. On success the view gets back the original Date object, not anything from the
     * response. mSubscriptions is not touched here.
     */
    public void editOrderCreateTime(final String id, final Date ctime) {
        Zennelia.Order().ctime(new Zennelia.ParamsBuilder()
                .put("ctime", DateUtils.formatDate(ctime,false))
                .put("doc_id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response t) {
                        mView.onEditOrderCreateTimeSuccess(ctime);
                    }
                });
    }

    /**
     * Sets a tag on an order. Unlike most methods here, its callback is an OnSimpleRequestCallback
     * built without mView.
     */
    public void setTag(String orderId, String tagId) {
        mSubscriptions.clear();
        Map<String, String> param = new Zennelia.ParamsBuilder()
                .put("tag", tagId)
                .put("id", orderId)
                .build();

        Zennelia.Order().tag(param)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        mView.onTagSettingSuccess();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Each boolean becomes "1" or "0". isForceDel drives restore_use_coupon and
     * isDelGaveCouponRecords drives disable_give_coupon. For example, disableOrder("A", true,
     * false) sends restore_use_coupon=1 and disable_give_coupon=0.
     */
    public void disableOrder(String id, boolean isForceDel, boolean isDelGaveCouponRecords) {
        mSubscriptions.clear();
        Zennelia.Order().disable(new Zennelia.ParamsBuilder().put("doc_id", id)
                .put("restore_use_coupon", isForceDel ? "1" : "0")
                .put("disable_give_coupon", isDelGaveCouponRecords ? "1" : "0").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        mView.onDisableSuccess();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 获取订单长图地址
     *
     * @param id 单据id
     */
    public void getLongPicShareUrl(String id) {
        // Asks the share endpoint for the receipt_png type with return_type web, and passes only
        // the returned URL string to the view. This call does not clear mSubscriptions before
        // adding its Disposable.
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("return_type", "web")
                .put("type", "receipt_png")
                .put("doc_id", id);

        Zennelia.Order().getDocShareUrl(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse shareResponse) {
                        mView.onGetLongImageUrl(shareResponse.getUrl());
                    }
                });
    }

    /**
     * Loads the order and hands it to Shopcart.cash. The view gets no success callback here.
     */
    public void modifyCash(String orderId) {
        mSubscriptions.clear();
        Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        OrderDetail detail = orderDetailResponse.getResult();
                        // When AppTypeUtils.isForeign() is true, the total price is replaced by
                        // the result of BigDecimalUtils.safeAdd on the total price and total_vat
                        // before the cart receives it. Otherwise the detail goes to the cart
                        // unchanged.
                        if (AppTypeUtils.isForeign()) {
                            detail.setTotalPrice(BigDecimalUtils.safeAdd(detail.getTotalPrice(), detail.getTotal_vat()));
                        }
                        Shopcart.getInstance().cash(detail);
                    }
                });
    }

    /**
     * Uses the same tag endpoint as setTag, sending a remark key in place of tag. Success is
     * reported through onModifySuccess with no arguments.
     */
    public void modifyRemark(String remark, String orderId) {
        mSubscriptions.clear();
        Map<String, String> param = new Zennelia.ParamsBuilder()
                .put("id", orderId)
                .put("remark", remark)
                .build();

        Zennelia.Order().tag(param)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        mView.onModifySuccess();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * An empty or null shareType is resolved from the config: mini_program when mini-program
     * sharing is enabled, otherwise wechat.
     */
    public void getShareUrl(String id, String shareType) {
        if (TextUtils.isEmpty(shareType)) {
            if (DataManager.getInstance().getConfig().isMiniProgramShare()) {
                shareType = "mini_program";
            } else {
                shareType = "wechat";
            }
        }
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("doc_id", id);

        // The type parameter is sent only for wechat, mini_program and receipt_png. Any other
        // value is left out of the request but is still set on the response below.
        if ("wechat".equals(shareType)
                || "mini_program".equals(shareType)
                || "receipt_png".equals(shareType)) {
            params.put("type", shareType);
        }
        // The copy is needed because shareType may be reassigned above, and the anonymous callback
        // can only capture an effectively final variable.
        String finalType = shareType;
        Zennelia.Order().getDocShareUrl(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onException(String message) {
                        // A thrown exception and a failed response both show the same toast: the
                        // localized share-failure text followed by the message. The view is not
                        // notified in either case.
                        T.showShort(getKeyText(R.string.public_sharedFailure) + " " + message);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        T.showShort(getKeyText(R.string.public_sharedFailure) + " " + message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse shareResponse) {
                        shareResponse.setType(finalType);
                        // With no picture URL the view is told at once. Otherwise downloadImage
                        // fetches the picture first and tells the view when it is done.
                        if (shareResponse.getShare_pic_url().isEmpty()) {
                            mView.onGetShareUrlSuccess(shareResponse);
                        } else {
                            downloadImage(shareResponse);
                        }
                    }
                });
    }

    /**
     * Shares a picking list (share_doc_type picking). Foreign builds use the native type and send
     * no type parameter. Other builds pick mini_program or wechat from the config, the same way
     * getShareUrl does, and send that type.
     */
    public void getPickingListShareUrl(String id) {
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("doc_id", id)
                .put("share_doc_type", "picking");
        String shareType;
        if (AppTypeUtils.isForeign()) {
            shareType = "native";
        } else {
            if (DataManager.getInstance().getConfig().isMiniProgramShare()) {
                shareType = "mini_program";
            } else {
                shareType = "wechat";
            }
            params.put("type", shareType);
        }
        String finalShareType = shareType;
        Zennelia.Order().getDocShareUrl(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareResponse>(mView) {
                    @Override
                    public void onException(String message) {
                        T.showShort(getKeyText(R.string.public_sharedFailure) + " " + message);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        T.showShort(getKeyText(R.string.public_sharedFailure) + " " + message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(ShareResponse shareResponse) {
                        shareResponse.setType(finalShareType);
                        // Because the picture URL is blanked just before, the check below always
                        // takes the first branch, so the view gets the response with no image
                        // download.
                        shareResponse.setShare_pic_url("");
                        if (shareResponse.getShare_pic_url().isEmpty()) {
                            mView.onGetShareUrlSuccess(shareResponse);
                        } else {
                            downloadImage(shareResponse);
                        }
                    }
                });
    }

    /**
     * Asks for the order's PDF location with type document, then passes the returned URL and file
     * name straight to downloadPdf.
     */
    public void getPdfUrl(String id) {
        Zennelia.attachmentService().getOrderPdfUrl(new Zennelia.ParamsBuilder()
                .put("id", id)
                .put("type", "document").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<FileResponse>(mView) {
                    @Override
                    public void onResponse(FileResponse fileResponse) {
                        downloadPdf(fileResponse.getUrl(), fileResponse.getFileName());
                    }
                });
    }

    /**
     * Saves the PDF under an mcOrder directory. The directory sits in the app's external "order"
     * files directory when external storage is emulated, and in the internal files directory
     * otherwise. The directory is created if it does not exist.
     */
    private void downloadPdf(String url, String name) {
        File filePath;
        if (Environment.isExternalStorageEmulated()) {
            filePath = new File(App.getContext().getExternalFilesDir("order"), File.separator + "mcOrder");
        } else {
            filePath = new File(App.getContext().getFilesDir(), File.separator + "mcOrder");
        }
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        final File pdf_file = new File(filePath, name);
        Zennelia.fileDownLoadService().downloadFileWithDynamicUrlAsync(url)
                .map(new RxFunction<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // FileUtil.saveFile writes the response body into pdf_file, and the String
                        // it returns is what the view receives in onGetPdfUrl.
                        return FileUtil.saveFile(responseBody, pdf_file);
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
     * Lists the attachments of an object, with object_type fixed at "3". The Flutter
     * MethodChannel.Result is passed to the view untouched, and the view is left to answer the
     * Dart side.
     */
    public void getAttachment(String objectId, MethodChannel.Result result) {
        Zennelia.attachmentService().getAttachment(new Zennelia.ParamsBuilder()
                .put("object_id", objectId).put("object_type", "3").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<AttachmentResponse>(mView) {
                    @Override
                    public void onResponse(AttachmentResponse attachmentResponse) {
                        mView.getAttachmentSuccess(attachmentResponse, result);
                    }
                });
    }

    /**
     * The image names are serialized to one JSON string by GsonUtils and sent as a single
     * parameter, with object_type "3" and access_type "1".
     */
    public void addAttachmentForPic(String objectId, List<String> imageNames, MethodChannel.Result result) {
        Zennelia.attachmentService().addAttachment(new Zennelia.ParamsBuilder()
                .put("object_id", objectId)
                .put("type", "image")
                .put("image_names", GsonUtils.getInstance().toJson(imageNames))
                .put("access_type", "1")
                .put("object_type", "3")
                .build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<Response>(mView) {
            @Override
            public void onFailed(int responseCode, String message) {
                // After the base failure handling runs, the Flutter caller gets a success reply
                // carrying a map with code 1 instead of an error, so the Dart side must read the
                // code to detect failure.
                super.onFailed(responseCode, message);
                Map map = new HashMap<>(3);
                map.put("code", 1);
                result.success(map);
            }

            @Override
            public void onException(String e) {
                // Exceptions are routed through onFailed with code -1, so both failure paths send
                // the Flutter caller the same code-1 reply.
                onFailed(-1, e);
            }

            @Override
            public void onResponse(Response response) {
                mView.addAttachmentSuccess(result);
            }
        });
    }

    public void delAttachment(String id, MethodChannel.Result result) {
        Zennelia.attachmentService().delAttachment(new Zennelia.ParamsBuilder()
                .put("id", id)
                .build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<Response>(mView) {
            @Override
            public void onResponse(Response response) {
                // The view always receives the Result. It gets the deleted id when isSuccess is
                // true, and an empty string when it is not, which marks that the deletion was not
                // confirmed.
                if (response.isSuccess()) {
                    mView.delAttachmentSuccess(id, result);
                } else {
                    mView.delAttachmentSuccess("", result);
                }
            }
        });
    }

    /**
     * An option of 1 sends "none" and any other value sends "all", so 0, 2 and 5 all send "all".
     * isDeducted becomes "1" or "0".
     */
    public void modifyShipStatus(int option, String id, boolean isDeducted) {
        mSubscriptions.clear();
        Map<String, String> param = new Zennelia.ParamsBuilder()
                .put("doc_id", id)
                .put("option", option == 1 ? "none" : "all")
                .put("is_deducted", isDeducted ? "1" : "0")
                .build();

        Zennelia.Order().shippingTotal(param)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        // The callback's own onFinish is called before the view is told of success
                        // with the document id.
                        onFinish();
                        mView.onModifySuccess(id);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Loads the order in the pre_doc_ship scene and turns it into a reserve order in the cart.
     */
    public void createReserveOrder(String id, boolean isFollow) {
        mSubscriptions.clear();
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("id", id)
                .put("scene", "pre_doc_ship");

        Zennelia.Order().detail(params.build())
                .map(response -> {
                    // The cart changes only when the response reports success.
                    if (response.isSuccess()) {
                        OrderDetail detail = response.getResult();
                        // The order of steps matters here: current() is read after
                        // createReserveOrder, so setFollow and setConstantPrice(false) apply to
                        // the cart entry it just produced.
                        Shopcart.getInstance().createReserveOrder(detail, false, isFollow);
                        Shopcart.getInstance().current().setFollow(isFollow);
                        Shopcart.getInstance().setConstantPrice(false);
                    }
                    return response;
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse response) {
                        // This announces the cart change with notifyCopy, like copyOrder, and then
                        // closes the view.
                        Shopcart.getInstance().notifyCopy();
                        mView.finish();
                    }
                });
    }

    /**
     * When isRevert is true, the cancel-complete endpoint is called with only the id, and
     * isNewOrder is ignored. Otherwise left_new_order is added as "1" or "0" and the complete
     * endpoint is used. Both paths pass the server message to the view.
     */
    public void reserveComplete(String id, boolean isRevert, boolean isNewOrder) {
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("id", id);
        if (isRevert) {
            Zennelia.Order().reserveDocCancelComplete(params.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnProgressRequestCallback<Response>(mView) {
                        @Override
                        public void onResponse(Response response) {
                            mView.reserveComplete(response.getMsg());
                        }
                    });
        } else {
            params.put("left_new_order", isNewOrder ? "1" : "0");
            Zennelia.Order().reserveDocComplete(params.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnProgressRequestCallback<Response>(mView) {
                        @Override
                        public void onResponse(Response response) {
                            mView.reserveComplete(response.getMsg());
                        }
                    });
        }
    }

    public void transferReceipt(String code) {
        // Sends only the transfer code, and on success calls the view with no data.
        Zennelia.Order().trans(new Zennelia.ParamsBuilder().put("code", code).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        mView.transferReceiptSuccess();
                    }
                });
    }

    public void unbindReserve(String id) {
        mSubscriptions.clear();
        // Clears mSubscriptions, then tracks only this unbind request, using the doc_id key.
        Zennelia.Order().unReserve(new Zennelia.ParamsBuilder().put("doc_id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        mView.onUnbindReserveSuccess();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    public void printTagByOrder(String orderId, String deviceId, boolean isMulti) {
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        // print_num_type is multi or single depending on isMulti, and sn carries the device id.
        params.put("id", orderId).put("print_num_type", isMulti ? "multi" : "single").put("sn", deviceId);
        // print_type "6" is added only when isPrintMode_1 is set in the config. Otherwise the key
        // is left out.
        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
            params.put("print_type", "6");
        }
        Zennelia.Order().printTagByDocId(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        // The outcome is read from the response's own success flag. On failure the
                        // server message goes to the view; on success a long localized toast is
                        // shown.
                        if (!response.isSuccess()) {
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

    /**
     * Sends an empty parameter map and passes the sign-effective value, read through result.data,
     * to the view. The call clears mSubscriptions but does not add its own Disposable to it.
     */
    public void authCheck() {
        mSubscriptions.clear();
        Zennelia.contractService().authCheck(new Zennelia.ParamsBuilder()
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ContractCheckResponse>(mView) {
                    @Override
                    public void onResponse(ContractCheckResponse response) {
                        mView.onAuthCheckContract(response.result.data.getSignEffective());
                    }
                });
    }

    /**
     * Looks up the display text for a string resource id through ConstantKeyManager. The
     * share-failure and print-success toasts use it.
     */
    private String getKeyText(@StringRes int keyId) {
        return ConstantKeyManager.getInstance().getKeyText(keyId);
    }
}
