/*
 * Collects an edited product's fields into request parameters and submits them through
 * Zennelia.Product().color, reporting the outcome to an EditProductView. Optional references are
 * sent only when set. Several fields depend on DataManager plugin flags or on the hide-price-in
 * permission. Prices and sales are turned into strings by PrecisionStrategyHelper before being
 * sent. The request's disposable is kept in mSubscriptions, which is cleared at the start of each
 * call.
 */
package net.selderix.mcxd.ui.module.product.edit

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.ProductInfo
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class EditProductPresenter : BaseHttpPresenter<EditProductView>() {

    fun editProduct(productId: Long, productInfo: ProductInfo) {
        // Clearing first drops subscriptions left from an earlier call, so mSubscriptions then
        // holds only the disposable that onSubscribe adds below.
        mSubscriptions.clear()
        val paramsBuilder = Zennelia.ParamsBuilder()
        paramsBuilder.put("id", productId)
        paramsBuilder.put("sale_edit_mode", 1)
        paramsBuilder.put("item_ref", productInfo.itemRef)
        paramsBuilder.put("name", productInfo.name)
        // Category, brand, year and season each send only their id, and a key is left out entirely
        // when its reference is null; for example, a product with no brand sends no brand_id.
        productInfo.category?.let {
            paramsBuilder.put("cat_id", it.id)
        }
        productInfo.brand?.let {
            paramsBuilder.put("brand_id", it.id)
        }
        productInfo.year?.let {
            paramsBuilder.put("year_id", it.id)
        }
        productInfo.season?.let {
            paramsBuilder.put("season_id", it.id)
        }
        paramsBuilder.put("remark_package", productInfo.packageRemark)
        paramsBuilder.put("remark_material", productInfo.materialRemark)
        productInfo.supplier_id?.let {
            paramsBuilder.put("supplier_id", it)
        }
        // These three plugin checks each gate their own fields, so with a flag off those keys are
        // absent from the request rather than sent empty.
        if (DataManager.getInstance().getPluginStatus(209)) {
            paramsBuilder.put("specification_piece_name", productInfo.pieceName)
            paramsBuilder.put("specification_pack_name", productInfo.packName)
        }
        if (DataManager.getInstance().getPluginStatus(217)) {
            // Weight is formatted with its own PrecisionAndStrategy(1, 14) rather than the
            // PRICE_GOODS setting used for the prices.
            paramsBuilder.put("weight", PrecisionStrategyHelper.bigDecimalToString(productInfo.weight, PrecisionAndStrategy(1, 14), false))
        }
        if (DataManager.getInstance().getPluginStatus(208)) {
            paramsBuilder.put("position_name", productInfo.positionName)
        }
        paramsBuilder.put("num_per_pack", productInfo.packet)
        // The pack size is saved locally before the request is sent, so it is stored whether or
        // not the edit succeeds.
        LocalSettingHelper.setLocalKeySetting("NEW_PRODUCT_PACKET", productInfo.packet)
        paramsBuilder.put("desc", productInfo.remark)
        // priceA is sent twice, as both price and price_1.
        val averageCost = productInfo.priceA
        paramsBuilder.put("price", PrecisionStrategyHelper.bigDecimalToString(averageCost, PrecisionAndStrategy.PRICE_GOODS, false, true))
        paramsBuilder.put("price_1", PrecisionStrategyHelper.bigDecimalToString(productInfo.priceA, PrecisionAndStrategy.PRICE_GOODS, false, true))
        paramsBuilder.put("price_2", PrecisionStrategyHelper.bigDecimalToString(productInfo.priceB, PrecisionAndStrategy.PRICE_GOODS, false, true))
        paramsBuilder.put("price_3", PrecisionStrategyHelper.bigDecimalToString(productInfo.priceC, PrecisionAndStrategy.PRICE_GOODS, false, true))
        paramsBuilder.put("price_4", PrecisionStrategyHelper.bigDecimalToString(productInfo.priceD, PrecisionAndStrategy.PRICE_GOODS, false, true))
        // When the hide-price-in permission is enabled, price_in is omitted from the request.
        if (!ConfigCenterManager.permission.isHidePriceInEnable) {
            paramsBuilder.put("price_in", PrecisionStrategyHelper.bigDecimalToString(productInfo.priceIn, PrecisionAndStrategy.PRICE_GOODS, false, true))
        }
        if (DataManager.getInstance().getPluginStatus(247)) {//如果有开启促销价格
            paramsBuilder.put("price_5", PrecisionStrategyHelper.bigDecimalToString(productInfo.pricePromotion, PrecisionAndStrategy.PRICE_GOODS, false, true))
        }

        // Sale values are formatted with PrecisionAndStrategy.PRICE, while the purchase-side
        // prices above use PRICE_GOODS.
        paramsBuilder.put("sale_1", PrecisionStrategyHelper.bigDecimalToString(productInfo.saleA, PrecisionAndStrategy.PRICE, false, true))
        paramsBuilder.put("sale_2", PrecisionStrategyHelper.bigDecimalToString(productInfo.saleB, PrecisionAndStrategy.PRICE, false, true))
        paramsBuilder.put("sale_3", PrecisionStrategyHelper.bigDecimalToString(productInfo.saleC, PrecisionAndStrategy.PRICE, false, true))
        paramsBuilder.put("sale_4", PrecisionStrategyHelper.bigDecimalToString(productInfo.saleD, PrecisionAndStrategy.PRICE, false, true))

        // The callback is built with mView, and its overrides report back to that same view.
        Zennelia.Product().color(paramsBuilder.build())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnProgressRequestCallback<Response>(mView) {
                override fun onFailed(code: Int, message: String?) {
                    if (response.code == Response.CODE_EDIT_GOODS_TIME_OUT) {
                        mView.editTimeOut()
                    } else {
                        mView.editError(response.msg)
                    }
                }

                // Only a successful response reaches editSuccess; an unsuccessful one triggers
                // nothing here.
                override fun onResponse(response: Response) {
                    if (response.isSuccess) {
                        mView.editSuccess()
                    }
                }

                // The disposable is stored before super.onSubscribe runs, so the next editProduct
                // call can clear it.
                override fun onSubscribe(d: Disposable) {
                    mSubscriptions.add(d)
                    super.onSubscribe(d)
                }
            })
    }
}
