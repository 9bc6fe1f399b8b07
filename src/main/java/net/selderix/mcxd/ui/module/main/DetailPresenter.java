/*
 * Drives a product detail screen: loads a product from the session cache and then from the server,
 * binds or clears SKU images, uploads image files, adds color rows, and adds, lists or deletes
 * attachments. Each request is built with Zennelia.ParamsBuilder, run with RxUtils schedulers and
 * reported to the view from an inner callback. Calls that come from Flutter carry a
 * MethodChannel.Result, which either the view or the callback answers. Most image flows end in
 * loadProductDetailAndUpdate, which refreshes the view from the cache and then from the network.
 * Several methods add their Disposable to mSubscriptions, which color clears before starting its
 * own request.
 */
package net.selderix.mcxd.ui.module.main;

import android.os.Handler;
import android.os.Looper;

import com.solriro.alivideo.manager.VideoManager;
import com.solriro.common.fresco.FrescoUtils;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.bean.response.MaskTokenResponse;
import net.selderix.mcxd.bean.response.ProductDetailResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.UploadResponse;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.Util;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the product detail screen. Its requests go through Zennelia with schedulers from
 * RxUtils, and results are reported to DetailView.
 */
public class DetailPresenter extends BaseHttpPresenter<DetailView> {
    /**
     * True from the moment a detail request subscribes until it emits, errors or completes. It is
     * set through setGetProductInfoFromNet by the observer in loadProductDetailAndUpdate and read
     * through isGetProductInfoFromNet.
     */
    private boolean isGetProductInfoFromNet=false;

    /**
     * Sends one add-attachment request and answers result only when isTheEnd is true: through the
     * view on success, or directly with a map {code: 1} on exception or failure. With isTheEnd
     * false, result is left untouched whatever the outcome. The from argument is passed to the
     * view as the attachment kind, "image" or "video".
     */
    private  void addAttachmentNotJump(Zennelia.ParamsBuilder builder ,String from,MethodChannel.Result result, boolean isTheEnd) {
        Zennelia.Product().addGoodsAttachment(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        if(isTheEnd){
                            mView.addAttachmentSuccessNotJump(from,result);
                        }
                    }

                    @Override
                    public void onException(@NotNull String msg) {
                        super.onException(msg);
                        if(isTheEnd){
                            // Failures are answered with code 1, so the Flutter caller still gets
                            // a reply when the final request fails.
                            result.success(Collections.singletonMap("code", 1));
                        }
                    }

                    @Override
                    public void onFailed(int code, @NotNull String msg) {
                        super.onFailed(code, msg);
                        if(isTheEnd){
                            result.success(Collections.singletonMap("code", 1));
                        }
                    }
                });
    }

    /**
     * Static setter used by the anonymous Observer in loadProductDetailAndUpdate, which passes
     * DetailPresenter.this.
     */
    public static void setGetProductInfoFromNet(DetailPresenter detailPresenter, boolean getProductInfoFromNet){
        detailPresenter.isGetProductInfoFromNet=getProductInfoFromNet;
    }

    /**
     * Builds an image attachment for goods_id with type image and the given image name; the video
     * variant below sends type video and vid instead.
     */
    public void addAttachmentPicNotJump(String goodsId,String imageName,String accessType,MethodChannel.Result result, boolean isTheEnd) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("goods_id",goodsId).put("type","image").put("image_name",imageName).put("access_type",accessType);
        addAttachmentNotJump(builder, "image",result, isTheEnd);
    }

    public void addAttachmentVideoNotJump(String goodsId,String vid, String accessType,MethodChannel.Result result, boolean isTheEnd) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("goods_id",goodsId).put("type","video").put("vid",vid).put("access_type",accessType);
        addAttachmentNotJump(builder, "video",result, isTheEnd);
    }

    /**
     * Sends one request per list entry without waiting between them; any type other than "image"
     * is treated as video. isTheEnd becomes true once an entry's first index in the list equals
     * the last index, and it stays true from then on. For example, with [a, b, c] only c's request
     * answers result. On an empty list no request is sent and result is not answered here.
     */
    public void attachment(String type,String goodsId,List<String> list,String accessType,MethodChannel.Result result){
        boolean isTheEnd = false;//最后完成了才会回调dart
        for (String name:list) {
            if(list.indexOf(name) == list.size()-1) {
                isTheEnd= true;
            }
            if("image".equals(type)){
                addAttachmentPicNotJump(goodsId,name,accessType,result,isTheEnd);
            }else {
                addAttachmentVideoNotJump(goodsId,name,accessType,result,isTheEnd);
            }
        }
    }

    /**
     * Adds colors by sending one SKU row per color and distinct size name, each row with zero
     * quantities and the product's prices. Example: colors red and blue with SKUs sized S, M, S
     * give sizes [S, M] and four rows; a product with no SKUs gives one row per color without
     * size_name. The Disposable of this request is added to mSubscriptions after the clear.
     */
    public void color(Product goods, List<ProductColor> productColorList) {
        mSubscriptions.clear();
        JSONArray jsonArray = new JSONArray();
        List<String> sizeList = new ArrayList<>();
        for (Sku sku : goods.getSkus()) {
            if (!sizeList.contains(sku.getSize_name())) {
                sizeList.add(sku.getSize_name());
            }
        }
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        for (ProductColor productColor : productColorList) {
            try {
                JSONObject jb = new JSONObject();
                jb.put("color_id", productColor.getId());
                jb.put("num", 0);
                jb.put("piece_num", 0);
                jb.put("price", goods.getPrice());
                jb.put("price_in", goods.getPrice_in());
                // price_1 to price_4 are sent only when plugin status 135 is on.
                if (DataManager.getInstance().getPluginStatus(135)) {
                    jb.put("price_1", goods.getPrice_1());
                    jb.put("price_2", goods.getPrice_2());
                    jb.put("price_3", goods.getPrice_3());
                    jb.put("price_4", goods.getPrice_4());
                }
                if (sizeList.size() > 0) {
                    for (String sizeName : sizeList) {
                        // Each size gets its own copy, made by reparsing jb, so setting size_name
                        // changes neither the template nor rows already added.
                        JSONObject jsonObject2 = new JSONObject(jb.toString());
                        jsonObject2.put("size_name", sizeName);
                        jsonArray.put(jsonObject2);
                    }
                } else {
                    jsonArray.put(jb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        builder.put("id", goods.getId().longValue());
        builder.put("sku", jsonArray.toString());
        // stock_is is store_stock when getPartShipping is true, otherwise saleable_stock.
        builder.put("stock_is", DataManager.getInstance().getPartShipping() ? "store_stock" : "saleable_stock");
        Zennelia.Product().color(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {

                    @Override
                    public void onResponse(Response response) {
                        mView.onColorAdded();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Deletes the attachments named by the ids string. On a response the view gets ids when the
     * server reports success, or an empty string otherwise. On exception or failure result is not
     * answered here; VideoManager.deleteFinish is called with false and ids instead.
     */
    public void delAttachment(String ids,MethodChannel.Result result) {
        Zennelia.Product().delGoodsAttachment(new Zennelia.ParamsBuilder().put("id",ids).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView){

                    @Override
                    public void onException(@NotNull String msg) {
                        super.onException(msg);
                        VideoManager.INSTANCE.deleteFinish(false,ids);
                    }

                    @Override
                    public void onFailed(int code, @NotNull String msg) {
                        super.onFailed(code, msg);
                        VideoManager.INSTANCE.deleteFinish(false,ids);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if(response.isSuccess()){
                            mView.delAttachmentSuccess(ids,result);
                        }else {
                            mView.delAttachmentSuccess("",result);
                        }
                    }
                });

    }

    /**
     * Fetches the attachments for a goods id with object_type 1 and hands them to the view.
     * getListDataNotJump sends the same request but also passes result, so the view can answer the
     * Flutter call.
     */
    public void getListData(String goodsId) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("object_id",goodsId).put("object_type","1");
        Zennelia.attachmentService().getAttachment(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<AttachmentResponse>(mView){
                    @Override
                    public void onResponse(AttachmentResponse response) {
                        mView.onGetAttachmentSuccess(response);
                    }
                });
    }

    public void getListDataNotJump(String goodsId ,MethodChannel.Result result) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("object_id",goodsId).put("object_type","1");
        Zennelia.attachmentService().getAttachment(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<AttachmentResponse>(mView){
                    @Override
                    public void onResponse(AttachmentResponse response) {
                        mView.onGetAttachmentSuccessNotJump(response,result);
                    }
                });
    }

    /**
     * Fetches a mask token with empty parameters and stores it in DataManager before notifying the
     * view, so DataManager already holds the token when the view reacts. The callback is not given
     * the view.
     */
    public void getMaskToken() {
        Zennelia.Account().getMaskToken(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new net.selderix.mcxd.http.callback.OnSimpleRequestCallback<MaskTokenResponse>() {
                    @Override
                    public void onResponse(MaskTokenResponse response) {
                        DataManager.getInstance().setMaskToken(response.getToken(), true);
                        mView.getMaskTokenSuccess(response.getToken());
                    }
                });
    }

    public boolean isGetProductInfoFromNet(){
        return isGetProductInfoFromNet;
    }

    /**
     * Reload without the customer-change notifications.
     */
    public void loadProductDetailAndUpdate(final Long productId) {
        loadProductDetailAndUpdate(productId, false);
    }


    /**
     * Uploads file under the name uriString. On success it passes the returned url, the
     * small-image URI of the returned filename and the local file to
     * FrescoUtils.setCachedImageOnDisk, then reloads the product. In onFinish the file is deleted
     * when delete is true and it still exists, and progress is hidden.
     */
    public void upLoadImage(final String uriString, File file, final Long productId,final boolean delete){

        Util.uploadImageWithAction(uriString, file)
                .subscribe(new OnSimpleRequestCallback<UploadResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(UploadResponse response) {
                        FrescoUtils.setCachedImageOnDisk(response.url, Util.getSmallImageUri(response.filename).toString(), file);
                        loadProductDetailAndUpdate(productId);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(delete&&file.exists()){
                            file.delete();
                        }
                        mView.hideProgress();
                    }
                });

    }

    /**
     * Binds one image name, or none, to every SKU in skuList, then branches on success. With
     * isNewImageUpload, the file is cached under the name and the product is reloaded. Otherwise a
     * non-null file is uploaded through upLoadImage; with no file, the SKUs' pic_url values are
     * cleared, stored in the session, and the view removes the photo. Does nothing when product,
     * its id or skuList is missing or empty. Progress shows on subscribe and is hidden on every
     * path; on the upload path this happens in upLoadImage's onFinish.
     */
    public void updateSkuImage(final Product product, final List<Sku> skuList, final File file,String uploadImageName,final boolean delete, final boolean isNewImageUpload) {
        if (product != null && product.getId() != null && skuList != null && skuList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            List<String> img = new ArrayList<>();
            final String uploadName;
            // A given name wins unless it is null or empty and a file exists. For example, a null
            // name with file a.jpg gives a.jpg, while a null file keeps the given name, which is
            // then not sent.
            if((uploadImageName == null || uploadImageName.isEmpty()) && file != null) {
                uploadName = file.getName();
            }else{
                uploadName = uploadImageName;
            }
            if(file != null){
                img.add(uploadName);
            }
            String imgJson = JsonUtils.getInstance().listToJson(img);

            for (Sku sku : skuList) {
                try {
                    if (sku != null) {
                        JSONObject jb = new JSONObject();
                        jb.put("id", sku.getId());
                        // Every SKU gets the same list as a JSON string value; if listToJson
                        // returns null, the string [] is sent instead.
                        jb.put("img", imgJson == null ? "[]" : imgJson);
                        jsonArray.put(jb);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.d("set sku image", jsonArray.toString());
            final String finalUploadName = uploadName;
            Zennelia.Product().setImage(new Zennelia.ParamsBuilder().put("goods_id", product.getId().longValue()).put("sku", jsonArray.toString()).build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleRequestCallback<Response>() {

                        @Override
                        public void onException(String msg) {
                            super.onException(msg);
                            mView.hideProgress();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            mView.hideProgress();
                        }

                        @Override
                        public void onResponse(Response response) {
                            if(isNewImageUpload){
                                mView.hideProgress();
                                FrescoUtils.setCachedImageOnDisk(Util.getFixedImageUri(finalUploadName,false).toString(), Util.getSmallImageUri(finalUploadName).toString(), file);
                                loadProductDetailAndUpdate(product.getId());
                            }else {
                                if(file != null){
                                    // The SKUs are bound to the name first, and the file is
                                    // uploaded only after that request succeeds.
                                    upLoadImage(finalUploadName,file,product.getId(),delete);
                                }else {
                                    if(skuList != null){
                                        for (Sku sku:skuList) {
                                            if(sku != null){
                                                sku.setPic_url("");
                                            }
                                        }
                                    }
                                    // The session's order SKUs take the cleared pic_url values
                                    // before the view removes the photo.
                                    SessionHelper.INSTANCE.updateOrderSkus(skuList);
                                    mView.hideProgress();
                                    mView.deletePhoto(product.getId());
                                }

                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            mView.showProgress();
                            mSubscriptions.add(d);
                            super.onSubscribe(d);
                        }
                    });
        }
    }

    /**
     * Replaces every SKU's image list with imgs. After success, an empty imgs also clears pic_url
     * on the local SKUs. In every success case the session's order SKUs are updated and the
     * product is reloaded. The guard and the progress handling match the file-based overload.
     */
    public void updateSkuImage(final Product product, final List<Sku> skuList, final List<String> imgs) {
        if (product != null && product.getId() != null && skuList != null && skuList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (Sku sku : skuList) {
                try {
                    if (sku != null) {
                        JSONObject jb = new JSONObject();
                        jb.put("id", sku.getId());
                        String imgJson = JsonUtils.getInstance().listToJson(imgs);
                        jb.put("img", imgJson == null ? "[]" : imgJson);
                        jsonArray.put(jb);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            L.d("set sku image", jsonArray.toString());
            Zennelia.Product().setImage(new Zennelia.ParamsBuilder().put("goods_id", product.getId().longValue()).put("sku", jsonArray.toString()).build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleRequestCallback<Response>() {

                        @Override
                        public void onException(String msg) {
                            super.onException(msg);
                            mView.hideProgress();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            mView.hideProgress();
                        }

                        @Override
                        public void onResponse(Response response) {
                            if(imgs.isEmpty()){
                                if(skuList != null){
                                    for(int i =0;i<skuList.size();i++){
                                        Sku sku = skuList.get(i);
                                        if(sku != null){
                                            sku.setPic_url("");
                                        }
                                    }
                                }
                            }
                            SessionHelper.INSTANCE.updateOrderSkus(skuList);
                            loadProductDetailAndUpdate(product.getId());
                            mView.hideProgress();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            mView.showProgress();
                            mSubscriptions.add(d);
                            super.onSubscribe(d);
                        }
                    });
        }
    }

    /**
     * Shows the session's cached product at once with isFromNet false, then requests the product
     * for the current customer and shows the result with isFromNet true. With isCustomChangeUpdate
     * set, onCustomerChangeProductLoad fires when no cached product exists and again after the
     * network result or error, so it can fire twice. The map step turns a success into a pair of
     * the detail and the updated session product, and that product may be null. Any other response
     * becomes an error whose message the view shows.
     */
    public void loadProductDetailAndUpdate(final Long productId,boolean isCustomChangeUpdate){
        Product product= SessionHelper.INSTANCE.getProduct(productId.longValue());
        if (product != null) {
            mView.onProductDetailLoad(product, null, false);
        }else if(isCustomChangeUpdate){
            mView.onCustomerChangeProductLoad();
        }
        // Progress is shown here only when waiting for the last price; this method hides it only on error.
        if (EnableCenter.INSTANCE.isNeedWaitLastPrice()) {
            mView.showProgress();
        }
        Long customerId = Shopcart.getInstance().customer().getId();
        Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
        paramsBuilder.put("id", productId.longValue()).put("client_id", customerId.longValue());
        // auto_remark is requested only when the order type supports attributes and the
        // auto-set-attribute plugin is enabled locally.
        if (OrderUtils.isOrderTypeSupportAttribute()&&LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE)) {
            paramsBuilder.put("auto_remark", "1");
        }
        // sale_history and doc_type are sent only when DataManager.showSaleHistory and the local
        // SHOW_SALE_HISTORY_KEY setting are both true.
        if (DataManager.getInstance().showSaleHistory()&&LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY")) {
            paramsBuilder.put("sale_history", "1");
            paramsBuilder.put("doc_type", Shopcart.getInstance().current().getType());
        }
        // While the current document is being edited, its edit id goes along as doc_id.
        if (Shopcart.getInstance().current().inEdit()) {
            paramsBuilder.put("doc_id", Shopcart.getInstance().current().getEdit_id());
        }
        Logger.d("product get", paramsBuilder.toString());
        Zennelia.Product().detail(paramsBuilder.build())
                .map((ProductDetailResponse productResponse) -> {
                    if (productResponse.isSuccess()) {
                        ProductDetail productDetail = productResponse.getProductDetail();
                        // Barcodes and the stored product are updated inside map, before the
                        // observer sees the result; the SKUs from the detail replace those on the
                        // updated product.
                        SessionHelper.INSTANCE.updateBarcodes(productDetail.getBarcodes());
                        Product updatedProduct = SessionHelper.INSTANCE.productUpdate(productDetail);
                        if (updatedProduct != null) {
                            updatedProduct.setSkus(productDetail.getSku());
                        }
                        return new Tuple2<>(productDetail,updatedProduct);
                    } else if(productResponse.getCode() == 1000){
                        SessionHelper.INSTANCE.removeProduct(productId);
                        new Handler(Looper.getMainLooper()).post(() -> mView.onProductDetailDelete(productId));
                        throw new RuntimeException(ConstantKeyManager.getInstance().getKeyText(R.string.public_invalid_good));
                    }
                    else {
                        throw new RuntimeException(productResponse.getMsg());
                    }
                })
                .compose(RxUtils.<Tuple2<ProductDetail,Product>>applySchedulers())
                .subscribe(new Observer<Tuple2<ProductDetail,Product>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        setGetProductInfoFromNet(DetailPresenter.this, true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        setGetProductInfoFromNet(DetailPresenter.this, false);
                        if (EnableCenter.INSTANCE.isNeedWaitLastPrice()) {
                            mView.hideProgress();
                        }
                        if(isCustomChangeUpdate){
                            mView.onCustomerChangeProductLoad();
                        }
                        mView.showErrorMessage(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        setGetProductInfoFromNet(DetailPresenter.this, false);
                    }

                    @Override
                    public void onNext(Tuple2<ProductDetail,Product> productResponse) {
                        setGetProductInfoFromNet(DetailPresenter.this, false);
                        mView.onProductDetailLoad(productResponse._2, productResponse._1, true);
                        if(isCustomChangeUpdate){
                            mView.onCustomerChangeProductLoad();
                        }
                    }
                });
    }
}
