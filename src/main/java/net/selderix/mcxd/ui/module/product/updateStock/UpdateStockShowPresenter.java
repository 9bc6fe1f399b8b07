/*
 * Places the current shopping-cart order on the server and loads the local stock lists for the
 * update-stock screen, reporting each outcome to an UpdateStockShowView. placeOrder gathers order,
 * customer, warehouse, inventory-scope and shipping data into a Zennelia.ParamsBuilder. It then
 * sends that builder through Zennelia.Order().add and routes success and failure codes to separate
 * view callbacks. queryNoStockItems and queryStockItems run SessionHelper queries inside an
 * Observable and hand the lists back to the view. Every subscription is added to mSubscriptions so
 * the base presenter can dispose of it.
 */
package net.selderix.mcxd.ui.module.product.updateStock;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.UpdateStockItem;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.helper.InventoryData;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxUtils;

public class UpdateStockShowPresenter extends BaseHttpPresenter<UpdateStockShowView> {
    /**
     * Set by the latest queryStockItems call, which creates a fresh instance each time and passes
     * it to querySoldInventory; it stays null until that first call.
     */
    private InventoryData inventoryData;

    public InventoryData getInventoryData() {
        return inventoryData;
    }

    /**
     * The parameters are built inside Observable.create, so no cart reads happen until the chain
     * is subscribed. concatMap then turns the single built ParamsBuilder into the order-add
     * request. unInventoryStockZero is sent as "1" or "0".
     */
    public void placeOrder(boolean unInventoryStockZero) {
        Observable.<Zennelia.ParamsBuilder>create(e -> {
            Order ord = Shopcart.getInstance().current();
            Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
            paramsBuilder.put("warehouse_id", String.valueOf(DataManager.getInstance().getConfig().getWarehouseId()));
            int type = ord.getType();
            // Retail orders send type "1" together with retail_type "1"; every other order sends
            // its own numeric type.
            if (ord.isRetailOrder()) {
                paramsBuilder.put("retail_type", "1");
                paramsBuilder.put("type", "1");
            } else {
                paramsBuilder.put("type", String.valueOf(type));
            }
            paramsBuilder.put("client_id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
            paramsBuilder.put("client_add_id", Shopcart.getInstance().customer().getAdd_id());
            // The auto-print setting is sent as order_print only for foreign app builds.
            if (AppTypeUtils.isForeign()) {
                paramsBuilder.put("order_print", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_AUTO_PRINT_CREATE_ORDER")));
            }
            paramsBuilder.put("un_inventory_stock_zero", unInventoryStockZero ? "1" : "0");
            // When the first tuple element is true, the second is written as a JSON array of Long
            // ids under specific_goods, and no category scope is sent.
            Tuple2 designationType = Shopcart.getInstance().isDesignationType();
            if ((Boolean) designationType._1) {
                paramsBuilder.put("specific_goods", JsonUtils.getGson().toJson(designationType._2, new TypeToken<ArrayList<Long>>() {
                }.getType()));
            } else {
                Long id = Shopcart.getInstance().current().getId();
                // Builds the inventory scope from four lists for the current order: categories,
                // brands, years and seasons. Only non-empty lists get a key, and the map is sent
                // only if at least one key was added. For example, brand ids 5 and 9 alone give
                // inventory_cat_arr as {"brand_id":[5,9]}.
                Map<String, List<Long>> inventoryCategoryIdList = new HashMap<>();
                List<Long> inventoryCategoryIdList1 = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.category");
                if (inventoryCategoryIdList1.size() > 0) {
                    inventoryCategoryIdList.put("cat_id", inventoryCategoryIdList1);
                }
                List<Long> inventoryCategoryIdList2 = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.brand");
                if (inventoryCategoryIdList2.size() > 0) {
                    inventoryCategoryIdList.put("brand_id", inventoryCategoryIdList2);
                }
                List<Long> inventoryCategoryIdList3 = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.year");
                if (inventoryCategoryIdList3.size() > 0) {
                    inventoryCategoryIdList.put("year_id", inventoryCategoryIdList3);
                }
                List<Long> inventoryCategoryIdList4 = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.season");
                if (inventoryCategoryIdList4.size() > 0) {
                    inventoryCategoryIdList.put("season_id", inventoryCategoryIdList4);
                }
                if (inventoryCategoryIdList.size() > 0) {
                    paramsBuilder.put("inventory_cat_arr", JsonUtils.getInstance().objectToJson(inventoryCategoryIdList));
                }
                // Sent as 1 or 0 whenever the scope is category-based, even when the scope map
                // stayed empty.
                paramsBuilder.put("inventory_select_intersect", Shopcart.getInstance().getInventoryOverlapsEnable() ? 1 : 0);
            }
            if (Shopcart.getInstance().current().getOrderSet().isIntentoryAll()) {
                paramsBuilder.put("shop_goods_inventory_all", "1");
            }
            String shipping_name = ord.getShipping_name();
            Double shipping_price = ord.getShipping_price();
            // Shipping is sent only when a name is set; a missing price then defaults to 0, which
            // String.valueOf writes as "0.0".
            if (!TextUtils.isEmpty(shipping_name)) {
                if (shipping_price == null) {
                    shipping_price = 0D;
                }
                paramsBuilder.put("shipping_name", shipping_name);
                paramsBuilder.put("shipping_price", String.valueOf(shipping_price));
            }
            String advance_id = ord.getAdvance_id();
            if (!TextUtils.isEmpty(advance_id)) {
                paramsBuilder.put("reserve_id", advance_id);
            }
            paramsBuilder.put("sale", OrderUtils.getOrderDiscount(ord));
            paramsBuilder.put("seller_id", String.valueOf(DataManager.getInstance().getConfig().getStaffId()));
            String remark = ord.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                paramsBuilder.put("remark", remark);
            }
            paramsBuilder.put("order", Shopcart.getInstance().getAllData(false).getMessage());
            paramsBuilder.put("app_start_time", Shopcart.getInstance().getAppStartTime());
            // With partial shipping on, the server is told to check store_stock; otherwise it
            // checks saleable_stock.
            paramsBuilder.put("stock_is", DataManager.getInstance().getPartShipping() ? "store_stock" : "saleable_stock");
            // Tags are sent only when the order set holds at least one tag.
            if (!ord.getOrderSet().getTagList().isEmpty()) {
                String uploadTagString = ord.getOrderSet().getUploadTagString();
                L.i("下单发送的标签值" + uploadTagString);
                paramsBuilder.put("tag", uploadTagString);
            }
            Logger.json(new Gson().toJson(paramsBuilder));
            e.onNext(paramsBuilder);
            e.onComplete();
        }).concatMap(paramsBuilderHttpLowerResult -> Zennelia.Order().add(paramsBuilderHttpLowerResult.build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PlaceOrderResponse>(mView) {
                    // Dispatches on the code of the response held by the callback. A repeated
                    // order gets the message, a not-exist error gets the whole response, and a
                    // repeated cart item gets the list of item refs. Any other code falls back to
                    // the base callback's handling.
                    @Override
                    public void onFailed(int code, String msg) {
                        if (response != null) {
                            switch (response.getCode()) {
                                case Response.ORDER_REPETITION:
                                    mView.onOrderRepetition(msg);
                                    break;
                                case Response.ERR_NOT_EXIST:
                                    (mView).onErrorNotExist(response);
                                    break;
                                case Response.CART_GOOD_REPEAT:
                                    (mView).onCartGoodRepeat(response.getNotExistItemRefs());
                                    break;
                                default:
                                    super.onFailed(code, msg);
                            }
                        }


                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable before the base handling lets the presenter
                        // cancel this request along with its other subscriptions.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PlaceOrderResponse response) {
                        // An ERR_PRINT code still means the order was created: the print error
                        // message is shown first, then success is reported with the new id.
                        if (response.getCode() == Response.ERR_PRINT) {
                            mView.showErrorMessage(response.getMsg());
                        }
                        (mView).onPlaceOrderSuccess(response.getId());
                    }
                });
    }

    /**
     * Loads one page of SKUs that were not inventory-checked; isFirstPage is true only for offset
     * 0. With limit 20, offset 0 gives true and offset 20 gives false. Errors show the throwable's
     * message and print its stack trace.
     */
    public void queryNoStockItems(boolean isSale, boolean isGroup, int limit, int offset) {
        Disposable subscribe = Observable.<List>create(e -> {
            List items = SessionHelper.INSTANCE.queryUnCheckInventorySku(isSale, isGroup, limit, offset);
            e.onNext(items);
            e.onComplete();
        }).compose(RxUtils.applySchedulers()).subscribe(items -> {
            mView.onNoStockItemsResult(items, offset == 0);
        }, throwable -> {
            mView.showErrorMessage(throwable.getMessage());
            throwable.printStackTrace();
        });
        mSubscriptions.add(subscribe);
    }

    /**
     * Shows progress, creates a fresh InventoryData for this run and passes it to
     * querySoldInventory, then delivers the resulting list to the view. On error, progress is
     * hidden and the message is shown.
     */
    public void queryStockItems() {
        mView.showProgress();
        inventoryData = new InventoryData();
        Disposable subscribe = Observable.<List>create(emitter -> {
            List<UpdateStockItem> data = SessionHelper.INSTANCE.querySoldInventory(inventoryData);
            emitter.onNext(data);
            emitter.onComplete();
        }).compose(RxUtils.applySchedulers()).subscribe(data -> {
            mView.onStockItemsResult(data);
        }, throwable -> {
            mView.hideProgress();
            mView.showErrorMessage(throwable.getMessage());
            throwable.printStackTrace();
        });
        mSubscriptions.add(subscribe);
    }
}
