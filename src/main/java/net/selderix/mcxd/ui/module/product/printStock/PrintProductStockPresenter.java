/*
 * Presenter for the stock-printing screen: it reads SKU counts from local session data and sends a
 * print request to the server. getSkuNum and getSkuNumByProductId report through the two
 * onSkuNumResult overloads. printProductStock builds its parameters either from explicit product
 * ids or from the shop's stored inventory filters. It then closes the view, unless the server
 * reports a print error. All subscriptions are kept in the shared mSubscriptions.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxUtils;

public class PrintProductStockPresenter extends BaseHttpPresenter<PrintProductStockView> {

    public PrintProductStockPresenter() {
    }

    public void getSkuNum(boolean ignoreEmpty) {
        // Clears the shared mSubscriptions first, so anything the other two methods added is
        // cleared as well.
        mSubscriptions.clear();
        Disposable disposable = SessionHelper.INSTANCE.getSkuProductCount(ignoreEmpty)
                .compose(RxUtils.applySchedulers())
                .subscribe(longLongTuple2 -> {
                    Long total = longLongTuple2._1;
                    if (!ignoreEmpty) {
                        // When ignoreEmpty is false, the second value is subtracted from the
                        // first. For example, the tuple (120, 15) gives 105; with ignoreEmpty
                        // true, the same tuple gives 120.
                        total = total - longLongTuple2._2;
                    }
                    mView.onSkuNumResult(total);
                }, throwable -> {
                    mView.showErrorMessage(throwable.getMessage());
                });
        mSubscriptions.add(disposable);
    }

    public void getSkuNumByProductId(List<Product> productList) {
        // Unlike getSkuNum, this method does not clear mSubscriptions, so earlier subscriptions
        // stay in place.
        Disposable disposable = SessionHelper.INSTANCE.getSkuByProductId(productList)
                .compose(RxUtils.applySchedulers())
                .subscribe(map -> {
                    mView.onSkuNumResult(map);
                }, throwable -> {
                    mView.showErrorMessage(throwable.getMessage());
                });
        mSubscriptions.add(disposable);
    }

    /**
     * 按品类盘点打印
     *
     * @param productIds               选中的商品
     * @param printNumber              打印次数
     * @param isWarehousing            是否打印0库存商品
     */
    public void printProductStock(List<String> specialInventoryCategory, String fileType, Set<Long> productIds, String sn, int printNumber, boolean isWarehousing) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();

        if (specialInventoryCategory == null) {
            specialInventoryCategory = new ArrayList<>();
        }

        builder.put("shop_id", DataManager.getInstance().getConfig().getShopId());
        // A non-empty set of product ids wins. It is sent as a JSON array in specific_goods, and
        // the stored category, brand, year and season filters are skipped, along with
        // select_intersection.
        if (productIds != null && productIds.size() > 0) {
            builder.put("specific_goods", new Gson().toJson(productIds));
        } else {
            Long shopId = Shopcart.getInstance().current().getId();
            // category_arr gets a key only for each non-empty filter list. For example, categories
            // [3, 8] with no brands, years or seasons give {"category":[3,8]}. When all four lists
            // are empty, the parameter is left out.
            Map<String, List<Long>> categoryMap = new HashMap<>();

            List<Long> categoryList = Shopcart.getInstance().getInventoryCategoryIdList(shopId, "goods.category");
            if (categoryList.size() > 0) {
                categoryMap.put("category", categoryList);
            }

            List<Long> brandList = Shopcart.getInstance().getInventoryCategoryIdList(shopId, "goods.brand");
            if (brandList.size() > 0) {
                categoryMap.put("brand", brandList);
            }

            List<Long> yearList = Shopcart.getInstance().getInventoryCategoryIdList(shopId, "goods.year");
            if (yearList.size() > 0) {
                categoryMap.put("year", yearList);
            }

            List<Long> seasonList = Shopcart.getInstance().getInventoryCategoryIdList(shopId, "goods.season");
            if (seasonList.size() > 0) {
                categoryMap.put("season", seasonList);
            }

            if (categoryMap.size() > 0) {
                builder.put("category_arr", JsonUtils.getInstance().objectToJson(categoryMap));
            }

            boolean overlaps = Shopcart.getInstance().getInventoryOverlapsEnable();
            // Sends 1 when overlapping filters are enabled and 0 when they are not.
            builder.put("select_intersection", !overlaps ? 0 : 1);
        }

        // A print count of 0 leaves out print_times, and a null sn leaves out sn.
        if (printNumber != 0) {
            builder.put("print_times", printNumber);
        }
        if (sn != null) {
            builder.put("sn", sn);
        }

        // Always sent: 1 when isWarehousing is true, otherwise 0.
        builder.put("store_zero_print", isWarehousing ? 1 : 0);

        if (Shopcart.getInstance().current().getOrderSet().isIntentoryAll()) {
            builder.put("shop_goods_inventory_all", "1");
        }

        // The disposable is added in onSubscribe, so clearing mSubscriptions also stops this
        // request. A response whose code is Response.ERR_PRINT shows its message and keeps the
        // screen open. Any other code that reaches onResponse closes the view.
        Zennelia.Product()
                .printStockByCategory(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.getCode() == Response.ERR_PRINT) {
                            mView.showErrorMessage(response.getMsg());
                        } else {
                            mView.finish();
                        }
                    }
                });
    }

}
