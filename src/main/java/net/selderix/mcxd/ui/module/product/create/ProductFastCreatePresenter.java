/*
 * Does the network work of the fast-create screen and reports back through ProductFastCreateView.
 * createProduct names the image, sends the price and optional item ref, and on success hands the
 * name to the view. The view calls uploadImage, and a successful upload tells the view to reset
 * and reopen the camera. checkItemRef runs on its own, once for each edit of the item ref.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Config;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.UploadImgHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.UpLoadImgListener;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductFastCreatePresenter extends BaseHttpPresenter<ProductFastCreateView> {

    public void checkItemRef(String item_ref, Long goodsGroupId) {
        // Emptying mSubscriptions also drops any create request or older-path upload still held
        // there. The check's own subscription is never added to it.
        mSubscriptions.clear();
        // goodsGroupId is unboxed, so a null id throws before any request is made.
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder().put("item_ref", item_ref).put("goods_group_id", goodsGroupId.longValue());
        Zennelia.Product().checkItemRef(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>() {
                    @Override
                    public void onFailed(int error_code, String error_message) {
                        // Only the duplicate code marks the ref; other failures leave the color as
                        // the view last set it.
                        if (error_code == Response.ITEM_REF_REPEAT) {
                            // 商品货号已存在
                            mView.itemRefIsRepeat(true);
                        }
                    }

                    @Override
                    public void onResponse(Response response) {
                        mView.itemRefIsRepeat(false);
                    }
                });
    }

    public void createProduct(Double price, String itemRef) {
        Config config = DataManager.getInstance().getConfig();
        // The name is md5 of company, staff and current millis, plus the configured image format.
        // It is sent as img and reused for the upload, so the file matches the product record.
        String imgName = Util.md5(config.getCompanyName() + config.getStaffName() + System.currentTimeMillis()) + "." + DataCenterManager.INSTANCE.getUploadFileObject().getImgFormat();
        mView.showProgress();
        // String.valueOf turns 12.5 into "12.5" and 0.0 into "0.0". item_ref is added only when
        // non-empty, so a blank ref omits the key.
        Map<String, String> builder = new Zennelia.ParamsBuilder().put("price", String.valueOf(price)).put("img", imgName).build();
        if (!TextUtils.isEmpty(itemRef)) {
            builder.put("item_ref", itemRef);
        }
        Disposable disposable = Zennelia.Product().createFast(builder).compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                    // On success the progress stays shown; the upload callbacks hide it.
                    if (response.isSuccess()) {
                        mView.uploadImage(imgName);
                    } else {
                        mView.hideProgress();
                        T.showLong(response.getMsg());
                    }
                }, throwable -> {
                    mView.hideProgress();
                    T.showLong(throwable.getMessage());
                });
        mSubscriptions.add(disposable);
    }

    public void uploadImage(Context context, File imgFile, String imgName, boolean newUpload) {
        if (newUpload) {
            HashMap<String, String> uploadInfo = new HashMap<>();
            uploadInfo.put(imgName, imgFile.getPath());

            // This path is not added to mSubscriptions, so checkItemRef clearing them leaves it
            // running.
            UploadImgHelper.uploadLater(uploadInfo, new UpLoadImgListener() {
                @Override
                public void error(@NotNull String errorMsg) {
                    mView.hideProgress();
                    T.showLong(context.getString(R.string.public_upload_image_failed));
                }

                @Override
                public void success(@Nullable List<String> list) {
                    // Finishes the round: the view drops the used photo and opens the camera for
                    // the next product.
                    mView.hideProgress();
                    mView.reset();
                    mView.startCamera();
                }

            });
        } else {
            Disposable disposable = Util.uploadImageWithAction(imgName, imgFile)
                    .subscribe(response -> {
                        mView.hideProgress();
                        // This path gets the scaled copy made by the activity, removed once
                        // uploaded. On failure the file is kept and the view is not reset.
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                        mView.reset();
                        mView.startCamera();
                    }, throwable -> {
                        mView.hideProgress();
                        T.showLong(context.getString(R.string.public_upload_image_failed));
                    });
            mSubscriptions.add(disposable);
        }
    }
}
