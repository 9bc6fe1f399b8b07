/*
 * Sends the two product-creation requests for the screen and reports results through
 * ProductCreateView. checkItemRef asks the server whether an item ref is already used in a goods
 * group and maps the answer to itemRefIsRepeat. createProduct turns the form values into request
 * parameters, expands colours and sizes into a JSON SKU list and submits it. It calls
 * onProductCreateSuccess with the new id and starts the colour image upload. Both methods clear
 * mSubscriptions first, which holds the create request once it is subscribed.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.text.TextUtils;

import com.solriro.zennelia.common.utils.L;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.ProductCreateRequestSku;
import net.selderix.mcxd.bean.response.ProductCreateResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.UploadImgHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxUtils;

public class ProductCreatePresenter extends BaseHttpPresenter<ProductCreateView> {


    public void checkItemRef(String itemRef, Long goodsGroupId) {
        mSubscriptions.clear();
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("item_ref", itemRef).put("goods_group_id", goodsGroupId.longValue());
        Zennelia.Product().checkItemRef(builder.build()).compose(RxUtils.applySchedulers()).subscribe(new OnSimpleRequestCallback<Response>() {
            @Override
            public void onResponse(Response bean) {
                mView.itemRefIsRepeat(false);
            }

            @Override
            public void onFailed(int code, String message) {
                // Any other failure code leaves the previous repeat flag as it is.
                if (code == Response.ITEM_REF_REPEAT) {
                    mView.itemRefIsRepeat(true);
                }
            }
        });
    }

    /**
     * Optional fields are only added when present, several fields depend on plugin switches, and
     * all prices use the price precision rule. isNext is not sent; it only travels back to the
     * view with the new id.
     */
    public void createProduct(boolean isNext, String itemRef, String name, String categoryId, String brandId, String yearId, String seasonId, BigDecimal priceA, BigDecimal priceB, BigDecimal priceC, BigDecimal priceD, BigDecimal priceIn, BigDecimal pricePromotion, BigDecimal saleA, BigDecimal saleB, BigDecimal saleC, BigDecimal saleD, int packet, String remark, String packageRemark, String materialRemark, String remarkSupplier, List<ProductColor> productColorList, String[] sizes, HashMap<Long, String[]> barcodes, String pieceName, String packName, BigDecimal weight, String positionName) {
        mSubscriptions.clear();

        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("item_ref", itemRef);
        builder.put("name", name);
        // cat_id is always sent; doCreate substitutes "0" when there is no category.
        builder.put("cat_id", categoryId);
        if (brandId != null) {
            builder.put("brand_id", brandId);
        }
        if (yearId != null) {
            builder.put("year_id", yearId);
        }
        if (seasonId != null) {
            builder.put("season_id", seasonId);
        }
        if (!TextUtils.isEmpty(packageRemark)) {
            builder.put("remark_package", packageRemark);
        }
        if (!TextUtils.isEmpty(materialRemark)) {
            builder.put("remark_material", materialRemark);
        }
        if (!TextUtils.isEmpty(remarkSupplier)) {
            builder.put("supplier_id", remarkSupplier);
        }
        // The piece and pack names are sent, even if empty, only when plugin 209 is on, mirroring
        // the check in the activity.
        boolean specificationEnable = DataManager.getInstance().getPluginStatus(209);
        if (specificationEnable) {
            builder.put("specification_piece_name", pieceName);
            builder.put("specification_pack_name", packName);
        }

        if (DataManager.getInstance().getPluginStatus(217)) {
            L.i("重量:" + weight);
            builder.put("weight", PrecisionStrategyHelper.bigDecimalToString(weight, new PrecisionAndStrategy(1, 14), false));
        }
        if (DataManager.getInstance().getPluginStatus(208)) {
            builder.put("position_name", positionName);
        }
        // Which stock figure the server uses follows the part-shipping setting.
        builder.put("stock_is", DataManager.getInstance().getPartShipping() ? "store_stock" : "saleable_stock");
        builder.put("num_per_pack", String.valueOf(packet));
        // The pack quantity is also remembered locally under NEW_PRODUCT_PACKET each time a
        // product is submitted.
        LocalSettingHelper.INSTANCE.setLocalKeySetting("NEW_PRODUCT_PACKET", packet);
        builder.put("desc", remark);
        // price and price_1 both carry price A; price_5 carries the promotion price.
        builder.put("price", PrecisionStrategyHelper.bigDecimalToString(priceA, PrecisionAndStrategy.getPRICE(), false, true));
        builder.put("price_1", PrecisionStrategyHelper.bigDecimalToString(priceA, PrecisionAndStrategy.getPRICE(), false, true));
        builder.put("price_2", PrecisionStrategyHelper.bigDecimalToString(priceB, PrecisionAndStrategy.getPRICE(), false, true));
        builder.put("price_3", PrecisionStrategyHelper.bigDecimalToString(priceC, PrecisionAndStrategy.getPRICE(), false, true));
        builder.put("price_4", PrecisionStrategyHelper.bigDecimalToString(priceD, PrecisionAndStrategy.getPRICE(), false, true));
        builder.put("price_in", PrecisionStrategyHelper.bigDecimalToString(priceIn, PrecisionAndStrategy.getPRICE(), false, true));
        builder.put("price_5", PrecisionStrategyHelper.bigDecimalToString(pricePromotion, PrecisionAndStrategy.getPRICE(), false, true));

        // The list holds one SKU per colour and size. Colour fields and prices are set once on
        // skuBean, which is cloned per size with its index as order_by and the barcode at that
        // index as goods_sn, or an empty string when the colour has fewer barcodes. For example, 2
        // colours and 3 sizes give 6 SKUs, and a colour with barcodes [a, b] gets a, b and "".
        // With no sizes, each colour gives one SKU with its first barcode; with no colours, sku is
        // sent as an empty JSON array.
        List<ProductCreateRequestSku> goodsSkuList = new ArrayList<>();
        if (productColorList != null && productColorList.size() > 0) {
            for (int i = 0; i < productColorList.size(); i++) {
                ProductColor color = productColorList.get(i);
                ProductCreateRequestSku skuBean = new ProductCreateRequestSku();
                skuBean.setColor_id(color.getId());
                // Stock counts start at zero. The sale values travel only inside each SKU, not as
                // top-level parameters.
                skuBean.setNum(0);
                skuBean.setPiece_num(0);
                skuBean.setPrice(priceA);
                skuBean.setPrice_1(priceA);
                skuBean.setPrice_2(priceB);
                skuBean.setPrice_3(priceC);
                skuBean.setPrice_4(priceD);
                skuBean.setPrice_in(priceIn);
                skuBean.setSale_1(saleA);
                skuBean.setSale_2(saleB);
                skuBean.setSale_3(saleC);
                skuBean.setSale_4(saleD);
                if (color.getImageNames() != null && !color.getImageNames().isEmpty()) {
                    skuBean.setImgs(color.getImageNames());
                }
                String[] tmpStrs = null;
                if (barcodes != null && barcodes.size() > 0) {
                    tmpStrs = barcodes.get(color.getId());
                }
                if (sizes != null && sizes.length > 0) {
                    for (int j = 0; j < sizes.length; j++) {
                        String size = sizes[j];
                        ProductCreateRequestSku tmpSku = ProductCreateRequestSku.cloneFrom(skuBean);
                        tmpSku.setSize_name(size);
                        tmpSku.setOrder_by(j);
                        tmpSku.setGoods_sn(tmpStrs != null && tmpStrs.length > j ? tmpStrs[j] : "");
                        goodsSkuList.add(tmpSku);
                    }
                } else {
                    skuBean.setGoods_sn(tmpStrs != null && tmpStrs.length > 0 ? tmpStrs[0] : "");
                    goodsSkuList.add(skuBean);
                }
            }
        }
        builder.put("sku", JsonUtils.getGson().toJson(goodsSkuList));
        Zennelia.Product().create(builder.build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<ProductCreateResponse>(mView) {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the disposable puts this request in mSubscriptions, which the next
                // call of either method clears.
                mSubscriptions.add(disposable);
                super.onSubscribe(disposable);
            }

            @Override
            public void onResponse(ProductCreateResponse bean) {
                mView.onProductCreateSuccess(bean.getId(), isNext);
            }

        });
        // The upload starts right after the create call is subscribed, without waiting for its
        // response.
        uploadImages(productColorList);
    }


    private void uploadImages(List<ProductColor> productColorList) {
        UploadImgHelper.createProductImgUpload(productColorList);
    }
}
