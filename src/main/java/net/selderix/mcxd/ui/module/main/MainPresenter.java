/*
 * Runs the main screen's server work: the start-up sync, cart download and backup, batch cart
 * additions, order placement and editing, roaming carts, tag printing and several settings
 * fetches. Each result goes back through mView. The sync is a relay in which each step starts the
 * next from its result or completion handler. sync leads into productSyncNew, which pages products
 * in. syncAttr reads the start time and progress flag that productSyncNew stored, then chains
 * syncAggregatePay, getAttribute, getPromotionOrder, getCartData with backupCartData, and finally
 * syncSuccess. Cart, order and customer state lives in the Shopcart, SessionHelper, DataManager
 * and MMKVHelper singletons, which these requests read to build parameters and write with their
 * results.
 */
package net.selderix.mcxd.ui.module.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.gson.reflect.TypeToken;
import com.solriro.common.alilog.AliLogConfig;
import com.solriro.common.alilog.AliLogManager;
import com.solriro.common.alilog.AliLogParameter;
import com.solriro.common.alilog.LogStore;
import com.solriro.common.alilog.LogSuccessListener;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;
import com.solriro.zennelia.common.tuple.Tuple3;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.NetRequestBuildHelper;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.CartData;
import net.selderix.mcxd.bean.Config;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PrintTagInfoResponse;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.Version;
import net.selderix.mcxd.bean.response.AggregateResponse;
import net.selderix.mcxd.bean.response.BluetoothInfoResponse;
import net.selderix.mcxd.bean.response.CartDataResponse;
import net.selderix.mcxd.bean.response.ColorResponse;
import net.selderix.mcxd.bean.response.CompanyInfoResponse;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.JournalResponse;
import net.selderix.mcxd.bean.response.LogParameterResponse;
import net.selderix.mcxd.bean.response.MaskTokenResponse;
import net.selderix.mcxd.bean.response.NewProductResponse;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.bean.response.PopResponse;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.QRCodeResponse;
import net.selderix.mcxd.bean.response.ReductionResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.RoamDetailResponse;
import net.selderix.mcxd.bean.response.ShopCartListResponse;
import net.selderix.mcxd.bean.response.SizeResponse;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.bean.response.TransferWaitResponse;
import net.selderix.mcxd.bean.shopcart.ProductSkuBatch;
import net.selderix.mcxd.bean.shopcart.SkuBatch;
import net.selderix.mcxd.bean.shopcart.SkuInfoBatch;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnCommonCallback;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleNonPorgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.service.JournalManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.service.remainwork.UpdateWorkTimeManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.BaseCallBack;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.TriggerListener;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.pay.cash.CashSession;
import net.selderix.mcxd.util.DataUtils;
import net.selderix.mcxd.util.GZIPUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.NetUtil;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for MainView. Requests go through the Zennelia service accessors and get their
 * threading from RxUtils.applySchedulers. Several relay steps clear and then refill the inherited
 * mSubscriptions container, so starting one of them drops what earlier steps left there. The
 * inherited mView is used without null checks except in getPopData, getTransferList and
 * getBluetoothInfo.
 */
public class MainPresenter extends BaseHttpPresenter<MainView> {
    /**
     * Start time of the latest productSyncNew call. The no-argument syncAttr logs the elapsed
     * milliseconds against it; before any product sync it is 0.
     */
    private long currentTimeMillis;
    /**
     * Progress style chosen by the latest productSyncNew call. The no-argument syncAttr reuses it,
     * so the attribute step shows the same kind of progress UI as the product step.
     */
    boolean showProgressBar = false;
    /**
     * Passed to initSyncCount instead of 0 when the sync uses the indeterminate progress dialog
     * rather than the percentage bar.
     */
    static final int NOT_SHOW_PROGRESS = -1;

    /**
     * Last step of the startup relay. It tells the view whether the cart step failed; true comes
     * only from getCartData's exception path. It then restarts the periodic order and stock update
     * intervals and refreshes the journal config.
     */
    public void syncSuccess(boolean error) {
        mView.onSyncSuccess(error);
        UpdateOrderManager.getInstance().updateIntervalsTime();
        UpdateSkuStockManager.INSTANCE.updateIntervalsTime();
        getJournalSetting();
    }

    /**
     * 同步用户数据
     */
    public void sync(boolean notify, boolean showProgressBar) {
        // Returns before any progress UI is shown, so an offline attempt leaves only a toast and
        // starts no request.
        if (!NetUtil.isConnected()) {
            T.showLong(getKeyText(R.string.check_network_retry));
            return;
        }
        // true picks the percentage bar, which starts at 0 here and moves to 5, then 20 or 80,
        // then 90 and 95 in later steps. false picks an indeterminate dialog. hideProgress must
        // get the same flag to close the matching one.
        if (showProgressBar) {
            mView.showProgressBar(getKeyText(R.string.sync_user_data), 0);
        } else {
            mView.showProgress(getKeyText(R.string.sync_user_data));
        }
        // Work time is fetched beside the sync, outside the Rx chain below, so its result does not
        // gate the startup flow.
        UpdateWorkTimeManager.getInstance().getWorkTime(notify);
        // Empties the shared container before this step adds its own disposable, like the other
        // relay steps.
        mSubscriptions.clear();
        // The startup response carries account state, version info and grayscale hosts. Success
        // continues into product sync. A failed response or an error closes the progress UI and
        // shows the sync-fail dialog.
        Disposable disposable = Zennelia.Account()
                .sync(new Zennelia.ParamsBuilder()
                        .put("version", "2.74.4")
                        .put("project", "42")
                        .put("new_mask_token", 1)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new Consumer<StartupResponse>() {
                    @Override
                    public void accept(StartupResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // Expiry is signalled only in non-foreign builds. The flow continues
                            // afterwards, so an expired account still finishes syncing unless an
                            // update prompt returns first.
                            if (response.getStartupInfo().isExpired() && !AppTypeUtils.isForeign()) {
                                mView.onExpired();
                            }
                            // Grayscale arrives as a JSON string. It is parsed into a Map<String,
                            // Object> with the map-fixing Gson and handed to the Flutter base
                            // handler to change hosts.
                            if (response.getStartupInfo().getGrayscale() != null) {
                                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                                FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler()
                                        .changeGrayscaleHost((Map) GsonFactory.createGsonFixMap()
                                                .fromJson(response.getStartupInfo().getGrayscale(), type));
                            }
                            // Update codes are acted on only when notify is set. Without it they
                            // are ignored, and the sync always proceeds to store the startup data.
                            if (notify) {
                                // A forced update stops the relay here. The startup data is not
                                // stored, product sync never starts, and the view shows the
                                // update.
                                if (response.getCode() == Response.FORCE_UPDATE) {
                                    hideProgress(showProgressBar);
                                    mView.onVersionUpdate(response.getVersion(), response.getCode());
                                    return;
                                }
                                // The notice returns early only while MMKV's remembered dialog
                                // version differs from version.getCurrent(). If they are equal,
                                // the user has already seen this prompt and the sync carries on.
                                // Pop data is fetched only when the code is neither update code.
                                if (response.getCode() == Response.NOTICE_UPDATE) {
                                    Version version = response.getVersion();
                                    // 该版本的提示未显示过时才弹出
                                    if (!MMKVHelper.INSTANCE.getVersionDialog().equals(version.getCurrent())) {
                                        hideProgress(showProgressBar);
                                        mView.onVersionUpdate(version, response.getCode());
                                        return;
                                    }
                                } else {
                                    getPopData();
                                }
                            }
                            // Stored before the steps below, which read DataManager values such as
                            // config, key and utime when they build their requests.
                            DataManager.getInstance().onStartup(response.getVersion(), response, true);
                            SwitchStaffHelper.updateLocalPort(response.getStartupInfo());
                            uploadLocalSetting(notify);
                            syncColorPackage();
                            // Hands over to paged product sync. The progress UI is left open here
                            // because the product and later steps keep updating it.
                            productSyncNew(showProgressBar);
                            mView.onUserSyncSuccess();
                            FlutterMethodHandlerHelper.INSTANCE.getFlutterProductMethodHandler().initFlutterCreateEditData();
                        } else {
                            // A non-success response ends the relay. The progress UI closes with
                            // the same style that was opened.
                            hideProgress(showProgressBar);
                            mView.showSyncFailDialog(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors end the relay the same way as a non-success
                        // response.
                        throwable.printStackTrace();
                        hideProgress(showProgressBar);
                        mView.showSyncFailDialog(throwable.getMessage());
                    }
                });
        mSubscriptions.add(disposable);
    }

    /**
     * Logs how long the product sync took, then continues with the progress style stored by
     * productSyncNew. Before any productSyncNew call, it logs against 0 and uses false.
     */
    public void syncAttr() {
        Logger.e("同步数据时间:%s", (System.currentTimeMillis() - currentTimeMillis));
        syncAttr(showProgressBar);
    }

    /**
     * Loads the listed attribute types. syncAggregatePay is started only from onComplete. A
     * non-success response shows the dialog but still completes and chains on. A thrown error
     * stops the relay, because onComplete then never runs.
     */
    public void syncAttr(final boolean showProgressBar) {
        if (showProgressBar) {
            mView.showProgressBar(getKeyText(R.string.sync_attribute), 90);
        } else {
            mView.showProgress(getKeyText(R.string.sync_attribute));
        }

        mSubscriptions.clear();
        Disposable disposable = Zennelia.Account()
                .getAttr(new Zennelia.ParamsBuilder()
                        .put("type", "[\"category\",\"brand\",\"year\",\"season\",\"client_cat1\",\"client_cat2\",\"client_cat3\",\"client_cat4\",\"supplier_cat1\",\"supplier_cat2\",\"supplier_cat3\",\"supplier_cat4\"]")
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                // Only stores the result; moving on is left to onComplete, so it
                                // happens once after the single response.
                                DataManager.getInstance().onAttr(response.getResult());
                            } else {
                                hideProgress(showProgressBar);
                                mView.showSyncFailDialog(response.getMsg());
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            hideProgress(showProgressBar);
                            mView.showSyncFailDialog(e.getMessage());
                        }, () -> syncAggregatePay(showProgressBar));
        mSubscriptions.add(disposable);
    }


    /**
     * Fetches the aggregate-payment config. The next relay step sits in onFinish rather than
     * onResponse, so it does not depend on this response carrying data.
     */
    public void syncAggregatePay(boolean showProgressBar) {
        Zennelia.Account().getAggregatePay(new Zennelia.ParamsBuilder().build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<AggregateResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mSubscriptions.add(disposable);
                        if (showProgressBar) {
                            mView.showProgressBar(getKeyText(R.string.sync_configing), 95);
                        } else {
                            mView.showProgress(getKeyText(R.string.sync_configing));
                        }
                    }

                    @Override
                    public void onResponse(AggregateResponse response) {
                        // Saves the payment list for later cash and pay screens to read from MMKV.
                        MMKVHelper.INSTANCE.setAggregatePay(response.getAggregatePayments());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failure shows the sync-fail dialog but does not stop the relay;
                        // onFinish still moves on.
                        mView.showSyncFailDialog(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Progress is hidden here although getAttribute and the cart steps still
                        // run, so those later steps have no visible progress.
                        getAttribute();
                        hideProgress(showProgressBar);
                    }
                });
    }

    /**
     * Pairs with the showProgressBar or showProgress choice made by the caller.
     */
    private void hideProgress(boolean showProgressBar) {
        if (showProgressBar) {
            mView.hideProgressBar();
        } else {
            mView.hideProgress();
        }
    }

    /**
     * Dialog-style variant, so initSyncCount gets NOT_SHOW_PROGRESS instead of 0.
     */
    public void productSyncNew() {
        productSyncNew(false);
    }

    /*新的商品同步*/
    public void productSyncNew(final boolean showProgressBar) {
        // Recorded for the duration log and the progress style of the no-argument syncAttr.
        currentTimeMillis = System.currentTimeMillis();
        this.showProgressBar = showProgressBar;
        if (showProgressBar) {
            mView.showProgressBar(getKeyText(R.string.sync_goods_data), 5);
        }
        // 0 starts the view's page counter when the bar is shown; NOT_SHOW_PROGRESS marks dialog
        // mode.
        mView.initSyncCount(showProgressBar ? 0 : NOT_SHOW_PROGRESS);

        // Page 1 is fetched alone first because its response carries the total page count.
        // concatMap makes the remaining pages wait until page 1 is stored.
        Disposable disposable = Zennelia.Product().newSync(configSyncParams(1))//先获取第一个同步数据，因为需要获取总页数
                .concatMap(newSyncResponse -> {
                    // An unsuccessful first page ends the chain silently through empty(). No error
                    // dialog is shown and no utime is saved.
                    if (!newSyncResponse.isSuccess()) {
                        return Observable.empty();
                    }
                    // Progress jumps to 80% when page 1 is already the last page, otherwise to
                    // 20%. The Handler posts the view call to the main looper so it reaches the UI
                    // thread whichever thread runs this lambda.
                    if (showProgressBar) {
                        new Handler(Looper.getMainLooper()).post(() ->
                                mView.showProgressBar(getKeyText(R.string.sync_goods_data), newSyncResponse.isLast() ? 80 : 20));
                    }

                    //第一次数据更新同步
                    DataManager.getInstance().onSyncProductAndSku(
                            newSyncResponse.getGoods_head_array(),
                            newSyncResponse.getSku_head_array(),
                            newSyncResponse.getGoods_array(),
                            newSyncResponse.getSku_array(), true);

                    // Either flag means page 1 was the whole result set, so the finishing work
                    // runs here and no further pages are requested.
                    if (newSyncResponse.isLast() || newSyncResponse.getTotalPage() == 1) {

                        DataManager.getInstance().onUpdateSuccess(newSyncResponse.getUtime());

                        if (!MMKVHelper.INSTANCE.getRoamStatus()) {
                            Shopcart.getInstance().updateProductColorGroup(SessionHelper.INSTANCE.getProducts(),
                                    LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false);
                        }


                        return Observable.empty();
                    }
                    // Pages still to fetch: a totalPage of 4 gives [2, 3, 4]. With totalPage 0 and
                    // no last flag, the loop adds nothing and the chain ends without saving utime.
                    List<Integer> pageInters = new ArrayList<>();
                    for (int i = 0; i < newSyncResponse.getTotalPage() - 1; i++) {
                        pageInters.add(i + 2);//剩余页从第2页开始
                    }
                    if (pageInters.size() > 0) {
                        // The pages are grouped into lists of the given size. initSyncTotalCount
                        // gets the number of groups plus one for page 1.
                        List<List<Integer>> lists = DataUtils.splitAry(pageInters, 1);
                        mView.initSyncTotalCount(lists.size() + 1);
                        return Observable.fromIterable(lists);
                    } else {
                        return Observable.empty();
                    }
                })
                .concatMap(integers -> {
                    List<Observable<NewProductResponse>> splitObservers = new ArrayList<>();
                    for (Integer integer : integers) {
                        splitObservers.add(Zennelia.Product().newSync(configSyncParams(integer)));
                    }
                    return Observable.merge(splitObservers);
                }).map(newSyncResponse -> {
                    // Unlike page 1, a failed later page throws. That ends the chain and shows the
                    // sync-fail dialog, while pages already stored stay stored.
                    if (!newSyncResponse.isSuccess()) {
                        throw new Exception(newSyncResponse.getMsg());
                    }
                    //后几次更新同步
                    DataManager.getInstance().onSyncProductAndSku(
                            newSyncResponse.getGoods_head_array(),
                            newSyncResponse.getSku_head_array(),
                            newSyncResponse.getGoods_array(),
                            newSyncResponse.getSku_array(), true);

                    if (newSyncResponse.isLast()) {
                        // This is the same rule on the later pages. utime moves forward only after
                        // the page marked last has been stored, and the colour groups are updated
                        // only while not roaming.
                        DataManager.getInstance().onUpdateSuccess(newSyncResponse.getUtime());
                        if (!MMKVHelper.INSTANCE.getRoamStatus()) {
                            Shopcart.getInstance().updateProductColorGroup(SessionHelper.INSTANCE.getProducts(),
                                    LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false);
                        }
                    }
                    // The emitted value is ignored by the subscriber; this map exists for its
                    // storing side effects.
                    return new Object();
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {

                        },
                        e -> mView.showSyncFailDialog(e.getMessage()),
                        () -> {

                        });

        mSubscriptions.add(disposable);
    }

    /**
     * Each page asks for 500 records changed since DataManager's utime, in array format. shop_id
     * is added only in reload mode with a non-zero reload shop, so reload mode with shop 0 sends
     * no shop_id.
     */
    private Map<String, String> configSyncParams(int page) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder()
                .put("utime", DataManager.getInstance().getUtime())
                .put("page", page)
                .put("page_num", 500)
                .put("data_format", "array");

        if (DataManager.getInstance().inModeReload() && 0 != DataManager.getInstance().getModeReloadShopId()) {
            builder.put("shop_id", DataManager.getInstance().getModeReloadShopId());
        }
        return builder.build();
    }

    /**
     * 获取属性
     */
    public void getAttribute() {
        // Empties the shared container at the start of this relay step, like the other steps.
        mSubscriptions.clear();

        @SuppressWarnings("ConstantConditions")
        Disposable disposable = Zennelia.attributeService().getAttribute(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {//success
                            SessionHelper.INSTANCE.updateAttributes(response.getList());
                        },
                        throwable -> {//fail
                            throwable.printStackTrace();
                            getPromotionOrder();
                        },
                        () -> getPromotionOrder());

        mSubscriptions.add(disposable);
    }

    /**
     * Loads promotion orders filtered by the type list [1] and keeps only the first one as the
     * full-reduction rule.
     */
    public void getPromotionOrder() {
        mSubscriptions.clear();

        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("type", "[1]");

        @SuppressWarnings("ConstantConditions")
        Disposable disposable = Zennelia.promotionService().getPromotionOrder(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new Consumer<ReductionResponse>() {
                    @Override
                    public void accept(ReductionResponse response) {
                        // An empty list stores null, so a rule saved by an earlier sync does not
                        // stay in effect.
                        if (!response.getList().isEmpty()) {
                            MMKVHelper.INSTANCE.saveFullReduction(response.getList().get(0));
                        } else {
                            MMKVHelper.INSTANCE.saveFullReduction(null);
                        }

                        // Both the success and error paths run getCartData and then
                        // backupCartData, so a failing promotion request still continues the
                        // relay.
                        getCartData();
                        backupCartData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getCartData();
                        backupCartData();
                    }
                });

        mSubscriptions.add(disposable);
    }

    /**
     * Restores carts from the server only when the bind-login flag is set. The flag is reset to
     * false at once, so the download happens at most once each time the flag is set. Otherwise the
     * relay goes straight to syncSuccess(false).
     */
    public void getCartData() {
        try {
            // Local cart settings are synced before the flag check, so they apply even when no
            // download happens.
            Shopcart.getInstance().syncLocalSetting();
            mSubscriptions.clear();
            MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
            boolean isBindLogin = mmkvHelper.getBindLogin();
            mmkvHelper.setBindLogin(false);

            if (!isBindLogin) {
                syncSuccess(false);
                return;
            }

            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            builder.put("list_format", "array");
            builder.put("keys", JsonUtils.getInstance().objectToJson(new String[]{"shoppingCartData"}));

            // Both cart endpoints below are built on the databox host taken from the server domain
            // map.
            String databox = DataCenterManager.INSTANCE.getServerDomainObject().get("databox");

            Zennelia.ParamsBuilder shopCartBuilder = new Zennelia.ParamsBuilder();

            // zip waits for one response from each endpoint. If either request errors, this whole
            // step errors: showCartDataTips is shown and syncSuccess is not called.
            Disposable disposable = Observable.zip(
                    Zennelia.Account().getCartData(databox + "/api/data/get", builder.build()),
                    Zennelia.Account().getShopCartList(databox + "/api/shop_cart/list", shopCartBuilder.build()),
                    (cartDataResponse, shopCartListResponse) -> {
                        return new Tuple2<>(cartDataResponse, shopCartListResponse);
                    })
                    .map(zipResult -> {
                        CartDataResponse cartDataResponse = zipResult._1;
                        ShopCartListResponse shopCartListResponse = zipResult._2;

                        String utimeStr;
                        // Stays 0 when no legacy cart blob is present, and that 0 is what the view
                        // receives.
                        Long netUtime = 0L;
                        //处理原有的shoppingCartData
                        Tuple2<Order, Customer> netCartData = null;
                        if (cartDataResponse != null && cartDataResponse.isSuccess()) {
                            // Legacy format: one shoppingCartData blob that decodes into an order
                            // and its customer.
                            CartDataResponse.CartDataBean cartDataBean = cartDataResponse.getList().get("shoppingCartData");
                            if (cartDataBean != null && !TextUtils.isEmpty(cartDataBean.getData())) {
                                netCartData = UpdateOrderManager.getInstance().getNetData(cartDataBean.getData());
                                utimeStr = cartDataBean.getUtime();
                                try {
                                    // Server utime is in seconds and is turned into milliseconds,
                                    // so "120" becomes 120000. An unparseable value falls back to
                                    // the current time.
                                    netUtime = Long.parseLong(utimeStr) * 1000;
                                } catch (Exception e) {
                                    netUtime = System.currentTimeMillis();
                                }
                            }
                        }

                        //处理新的shop_cart/list数据
                        if (shopCartListResponse != null && shopCartListResponse.isSuccess()) {
                            List<ShopCartListResponse.ShopCartItem> cartDataList = shopCartListResponse.getData();


                            if (cartDataList != null) {
                                for (ShopCartListResponse.ShopCartItem item : cartDataList) {
                                    if (item != null && !TextUtils.isEmpty(item.getData())) {
                                        try {
                                            CartData cartData = UpdateOrderManager.getInstance().getSingleCartData(item.getData());
                                            if (cartData != null) {
                                                SessionHelper.INSTANCE.insertCartData(cartData);
                                            }
                                        } catch (Exception e) {
                                            L.e("解析shop_cart/list数据失败: " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        // The third tuple value is always true and the subscriber does not read
                        // it.
                        return new Tuple3<>(netCartData, netUtime, true);
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Consumer<Tuple3<Tuple2<Order, Customer>, Long, Boolean>>() {
                        @Override
                        public void accept(Tuple3<Tuple2<Order, Customer>, Long, Boolean> tuple) throws Exception {
                            // Runs before the downloaded order is loaded, so stray order items and
                            // colour order items are removed first.
                            Shopcart.getInstance().clearOrderItemAndColorOrderItemNotInShopCart();
                            Tuple2<Order, Customer> tuple2 = tuple._1;
                            // Only a legacy blob that decoded into both an order and a customer
                            // replaces the cart contents.
                            if (tuple2 != null && tuple2._1 != null && tuple2._2 != null) {
                                // The result of deleteCartProduct is passed to the view as the
                                // updateCartData flag.
                                boolean updateCartData = SessionHelper.INSTANCE.deleteCartProduct();
                                //当前购物车单据需要替换成服务器传过来的单据
                                long currentOrderId = Shopcart.getInstance().getCurrentOrderId();
                                // The downloaded order gets the current default flow staff before
                                // it is loaded.
                                tuple2._1.setFlowBelongStaff(Shopcart.getInstance().getDefaultFlowStaffId(), Shopcart.getInstance().getDefaultFlowStaffName());
                                // If the downloaded order is the one already open, setLoad
                                // refreshes it in place; any other id goes through load.
                                if (currentOrderId == tuple2._1.getId()) {// 刷新当前的购物车单据
                                    Shopcart.getInstance().setLoad(tuple2._1, tuple2._2);
                                } else {
                                    Shopcart.getInstance().load(tuple2._1, tuple2._2);
                                }
                                // The view is told only when there is more than one pending order
                                // or isCartNum is true. It receives the millisecond utime.
                                if (SessionHelper.INSTANCE.pendingOrders().size() > 1 || Shopcart.getInstance().isCartNum()) {
                                    mView.getCartDataSuccess(tuple._2, updateCartData);
                                }
                            } else {
                                //没有订单权限的时候，购物车全部为空
                                if (!DataManager.getInstance().getConfig().getOrderAuthority().hasOrderPermission(Shopcart.getInstance().current().getType())) {
                                    Shopcart.getInstance().clear();
                                }
                            }
                            // Ends the relay without error. backupCartData then runs a second time
                            // in this sync, and it uploads only orders not yet marked as backed
                            // up.
                            syncSuccess(false);
                            backupCartData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            mView.showCartDataTips();
                        }
                    });

            mSubscriptions.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            syncSuccess(true);
        }
    }

    /**
     * 获取公司信息
     */
    public void getCompanyInfo() {
        // Fire-and-forget fetch. This method does not add the subscription to mSubscriptions
        // itself. The company info goes into DataManager.
        Zennelia.Account().getCompanyInfo(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<CompanyInfoResponse>() {
                    @Override
                    public void onResponse(CompanyInfoResponse response) {
                        DataManager.getInstance().setCompanyInfo(response.getCompanyInfo());
                    }
                });
    }

    /**
     * 批量加入购物车
     */
    public void batchAddShopCart(Context context, ProductSkuBatch productSkuBatch) {
        // Progress opens first. Every branch below ends with batchAddShopCartSuccess and
        // hideProgress, either at once or after all detail requests terminate.
        mView.showProgress();
        if (productSkuBatch != null && !productSkuBatch.getProductMap().isEmpty()) {
            List<Observable<Boolean>> observables = new ArrayList<>();
            // Keys are product ids as strings and go through Long.parseLong, so a non-numeric key
            // throws out of this method while progress is still shown.
            for (Map.Entry<String, SkuBatch> entry : productSkuBatch.getProductMap().entrySet()) {
                String productId = entry.getKey();
                SkuBatch productDetail = entry.getValue();
                Product product = SessionHelper.INSTANCE.getProduct(Long.parseLong(productId));
                // Products missing from the session are fetched and added later. Known products
                // are added right away, so they land before any fetched one.
                if (product == null) {
                    L.i("商品不存在:" + productId + "进行网络请求获取商品信息");
                    observables.add(createProductDetailObservable(context, Long.parseLong(productId), productDetail));
                } else {
                    batchAddShopCart(context, product, productDetail);

                }
            }

            if (!observables.isEmpty()) {
                // Detail requests run concurrently through merge. doOnTerminate fires on
                // completion or on the first error, so one failed product ends the batch and the
                // later results are not awaited.
                Disposable disposable = Observable.merge(observables)
                        .compose(RxUtils.applySchedulers())
                        .doOnTerminate(() -> {
                            mView.batchAddShopCartSuccess();
                            mView.hideProgress();
                        })
                        .subscribe(o -> {}, Throwable::printStackTrace);
                mSubscriptions.add(disposable);
            } else {
                mView.batchAddShopCartSuccess();
                mView.hideProgress();
            }
        } else {
            mView.batchAddShopCartSuccess();
            mView.hideProgress();
        }
    }


    /**
     * Adds each batched SKU's quantity to what the cart already holds for it. The base is the
     * stock number for an inventory order and the ordered number otherwise: a cart at 3 plus
     * quantity "2" sets 5. SKUs missing locally or without an order item are skipped silently.
     */
    private void batchAddShopCart(Context context, Product product, SkuBatch productDetail) {
        if (productDetail != null && !productDetail.getSkuMap().isEmpty()) {
            for (Map.Entry<String, SkuInfoBatch> entry : productDetail.getSkuMap().entrySet()) {
                String skuId = entry.getKey();
                SkuInfoBatch skuInfoBatch = entry.getValue();
                // Colour groups are created on first need. The check repeats for each SKU but
                // creates only while the product has none.
                if (SessionHelper.INSTANCE.queryColorGroupItem(product).isEmpty()) {
                    SessionHelper.INSTANCE.createGroupListByProduct(product);
                }
                Sku sku = SessionHelper.INSTANCE.getSku(Long.parseLong(skuId));
                if (sku != null) {
                    OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(sku);
                    if (orderItem != null) {
                        BigDecimal orderSetNumber = BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().current().isInventoryOrder() ? orderItem.getStockNumber() : orderItem.getNum());
                        orderSetNumber = BigDecimalUtils.safeAdd(orderSetNumber, BigDecimalUtils.stringToBigdecimal(skuInfoBatch.getQuantity()));
                        // 退货单数量不能小于0
                        if (!(OrderUtils.checkDocReturnOrder(Shopcart.getInstance().current().getType()) && BigDecimalUtils.lessThanZero(orderSetNumber))) {
                            ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(product, sku);
                            OrderUtils.OrderItemSetNumber(context, colorGroupItem,
                                    orderItem,
                                    BigDecimalUtils.bigDecimalToDouble(orderSetNumber),
                                    LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE),
                                    OrderUtils.isAutoAttributeGroup(colorGroupItem),
                                    DataManager.getInstance().isUniqueAttributeEnable(),
                                    true, false);
                            // Written without notifying, so the batch does not send one update per
                            // SKU; the caller signals the view once at the end.
                            Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the detail request for a product that is not in the session. The mapped step stores
     * the product, its barcodes and its SKUs, then runs the same add logic. It emits true once,
     * and errors pass through to the caller's merge.
     */
    private Observable<Boolean> createProductDetailObservable(Context context, Long productId, SkuBatch productDetail) {
        // Detail is requested for the cart's current customer, whose id goes as client_id.
        Long clientID = Shopcart.getInstance().customer().getId();
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("id", productId.longValue());
        builder.put("client_id", clientID.longValue());
        // auto_remark is sent only when the order type supports attributes and the auto-attribute
        // plugin is on locally.
        if (OrderUtils.isOrderTypeSupportAttribute() && LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE)) {
            //自动备注
            builder.put("auto_remark", "1");
        }
        // sale_history needs both the DataManager flag and the local SHOW_SALE_HISTORY_KEY
        // setting.
        if (DataManager.getInstance().showSaleHistory() && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY")) {
            builder.put("sale_history", "1");
        }
        // While an existing document is being edited, its edit id goes as doc_id.
        if (Shopcart.getInstance().current().inEdit()) {
            builder.put("doc_id", Shopcart.getInstance().current().getEdit_id());
        }
        Logger.d("product get", builder.toString());
        return Zennelia.Product().detail(builder.build())
                .map(response -> {
                    ProductDetail bean = response.getProductDetail();
                    SessionHelper.INSTANCE.updateBarcodes(bean.getBarcodes());
                    Product product = SessionHelper.INSTANCE.productUpdate(bean);
                    // setSkus is skipped when productUpdate returns null.
                    if (product != null) {
                        product.setSkus(bean.getSku());
                    }
                    batchAddShopCart(context, product, productDetail);
                    return true;
                });
    }


    /**
     * Sends a scanned code under the "more" scene; the result goes to getQRCodeResultSuccess.
     */
    public void sendCodeMore(String code) {
        sendCode(code, "more");
    }

    /**
     * The same QR request under the "shop_cart_head" scene.
     */
    public void sendCodeShopCartHead(String code) {
        sendCode(code, "shop_cart_head");
    }

    private void sendCode(String code, String kind) {

        Zennelia.Account()
                .getQRCodeEvent(new Zennelia.ParamsBuilder()
                        .put("scene", kind)
                        .put("param", code)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<QRCodeResponse>(mView) {
                    @Override
                    public void onResponse(QRCodeResponse response) {
                        mView.getQRCodeResultSuccess(response.getResult());
                    }
                });
    }


    /**
     * 添加换货单
     */
    public void addTransOrder(String code) {
        // Creates an exchange order from a scanned code. The server message is shown on success.
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("code", code);
        Zennelia.Order()
                .trans(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        mView.addTransOrderResult(response.getMsg());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // CODE_ERROR is shown as the localized wrong-barcode message through the
                        // same view call as success. Other failures keep the default handling.
                        if (code == Response.CODE_ERROR) {
                            mView.addTransOrderResult(App.getContext().getString(R.string.more_barCodeWrongAndEnterAgain));
                        } else {
                            super.onFailed(code, msg);
                        }
                    }
                });
    }


    /**
     * Shares the current cart as a roaming cart. The customer, shop and the cart's check data are
     * sent, plus share_code when a roam code is already stored.
     */
    public void roamCreate() {
        Long clientID = Shopcart.getInstance().customer().getId();
        String clientAddId = Shopcart.getInstance().customer().getAdd_id();
        Long shopID = Shopcart.getInstance().current().getShop_id();
        String cartData = Shopcart.getInstance().getRoamDataForCheck();

        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder()
                .put("client_id", String.valueOf(clientID))
                .put("client_add_id", clientAddId)
                .put("shop_id", String.valueOf(shopID))
                .put("sku_list", cartData);

        if (!TextUtils.isEmpty(MMKVHelper.INSTANCE.getRoamCode())) {
            builder.put("share_code", MMKVHelper.INSTANCE.getRoamCode());
        }

        mView.showProgress(getKeyText(R.string.public_wait));


        @SuppressWarnings("ConstantConditions")
        Disposable disposable = Zennelia.Order().roamCreate(builder.build())
                .map(response -> {
                    if (response.isSuccess()) {
                        MMKVHelper.INSTANCE.setRoamInfo(response.getList());
                    }
                    return response;
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                            mView.hideProgress();
                            if (response.isSuccess()) {
                                mView.onRoamCreateSuccess(response);
                            } else if (response.getCode() == Response.ERR_GOODS_CONFLICT) {
                                mView.onRoamCreateFailed(response);
                            } else {
                                mView.showErrMsg(response.getMsg());
                            }
                        },

                        e -> {
                            mView.hideProgress();
                            e.printStackTrace();
                            mView.showErrMsg(e.getMessage());
                        });

        mSubscriptions.add(disposable);
    }

    /**
     * Looks up a roaming cart by code and passes its content and code to the view.
     */
    public void roamDetail(String code) {
        Zennelia.Order()
                .roamDetail(new Zennelia.ParamsBuilder().put("code", code).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<RoamDetailResponse>(mView) {
                    @Override
                    public void onResponse(RoamDetailResponse response) {
                        mView.roamSuccess(response.getInfo().getContent(), response.getInfo().getCode());
                    }
                });
    }

    public void getPopData() {
        // Skipped in foreign builds. mView is null-checked before the result is delivered.
        if (AppTypeUtils.isForeign()) {
            return;
        }
        Zennelia.Account()
                .getPopData(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<PopResponse>() {
                    @Override
                    public void onResponse(PopResponse response) {
                        if (mView != null) {
                            mView.getPopDataSuccess(response);
                        }
                    }
                });
    }

    /**
     * 客户调货
     */

    public void getTransferList() {
        Zennelia.Customer()
                .getTransferList(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<TransferWaitResponse>() {
                    @Override
                    public void onResponse(TransferWaitResponse response) {
                        if (mView != null) {
                            // The total is passed as text together with whether it is non-zero: 0
                            // gives ("0", false).
                            mView.transferSuccess(String.valueOf(response.getTotal_num()), response.getTotal_num() != 0);
                        }
                    }
                });
    }

    /**
     * 获取流水的配置
     */
    public void getJournalSetting() {
        // The pending-open flag is saved first and then read back from MMKV. The journal interval
        // is set only when the flag is open.
        Zennelia.Account()
                .getJournal("https://journal.example/pro/prod/j/config-server/config/production/client-test")
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<JournalResponse>() {
                    @Override
                    public void onResponse(JournalResponse response) {
                        MMKVHelper.INSTANCE.setFlutterJournalOpen(response.getPendingOpen());
                        if (MMKVHelper.INSTANCE.isFlutterJournalOpen()) {
                            JournalManager.INSTANCE.updateIntervalsTime(response.getPendingTime());
                        }
                    }
                });
    }

    /**
     * 获取云印打印功能是否打开，如果打开就需要进行配置
     */
    public void getBluetoothInfo() {
        // Skipped in foreign builds. After the Bluetooth info arrives, the log parameters are
        // fetched with blockingFirst inside flatMap. The two calls therefore run in sequence, and
        // an error in the second fails the whole chain.
        if (AppTypeUtils.isForeign()) {
            return;
        }
        Zennelia.Account()
                .getBluetoothInfo(new Zennelia.ParamsBuilder().build())
                .flatMap(new io.reactivex.functions.Function<BluetoothInfoResponse, ObservableSource<Tuple2<BluetoothInfoResponse, LogParameterResponse>>>() {
                    @Override
                    public ObservableSource<Tuple2<BluetoothInfoResponse, LogParameterResponse>> apply(BluetoothInfoResponse booleanResponse) throws Exception {
                        // 获取日志参数
                        Map<String, String> params = new Zennelia.ParamsBuilder()
                                .put("project", "duokeyunyin")
                                .put("user_key", DataManager.getInstance().getKey())
                                .build();
                        LogParameterResponse logParameterResponse = Zennelia.Account().getLogParameter(params).blockingFirst();
                        return Observable.just(new Tuple2<>(booleanResponse, logParameterResponse));
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnCommonCallback<Tuple2<BluetoothInfoResponse, LogParameterResponse>>(mView) {
                    @Override
                    public void onResponse(Tuple2<BluetoothInfoResponse, LogParameterResponse> tuple2) {
                        // The view is asked to set up Bluetooth printing only for a successful
                        // info response with a non-empty list. The log parameters travel along in
                        // the tuple.
                        if (tuple2._1.getResult() != null && tuple2._1.isSuccess() &&
                                tuple2._1.getResult().getList() != null && !tuple2._1.getResult().getList().isEmpty()
                                && mView != null) {
                            mView.needBlueToothPrint(tuple2);
                        }
                    }
                });
    }

    /**
     * 获取日志上传参数
     */
    public void getAliLogInfo() {
        // The project name depends on the build type; the user key ties the parameters to the
        // logged-in account.
        Map<String, String> params = new Zennelia.ParamsBuilder()
                .put("project", AppTypeUtils.isForeign() ? "mc12" : "php-air")
                .put("user_key", DataManager.getInstance().getKey())
                .build();

        Zennelia.Account()
                .getLogParameter(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<LogParameterResponse>() {
                    @Override
                    public void onResponse(LogParameterResponse response) {
                        AliLogParameter aliLogParameter = response.getLogParameter();
                        // Returns without creating any client when the parameters or the store
                        // list are missing.
                        if (aliLogParameter == null) return;
                        List<LogStore> logStores = aliLogParameter.getLogStores();
                        if (logStores == null || logStores.size() < 1) {
                            return;
                        }
                        LogStore logStore = logStores.get(0);
                        // The client type key is the project and store names joined directly:
                        // project "p" and store "s" give "ps". It is saved as the main log type.
                        String aliLogType = aliLogParameter.getProject() + logStore.getLogStore();
                        AliLogConfig aliLogConfig = new AliLogConfig(logStore.getEndpoint(), aliLogParameter.getProject(),
                                logStore.getLogStore(), aliLogParameter.getAccessKeyId(),
                                aliLogParameter.getAccessKeySecret(), aliLogParameter.getSecurityToken());
                        AliLogManager.INSTANCE.createClient(App.getContext(), aliLogConfig, aliLogType, new LogSuccessListener() {
                            @Override
                            public void onSuccess() {

                            }
                        });
                        // 保存主日志当前的type
                        MMKVHelper.INSTANCE.setAliNativeLogType(aliLogType);

                        // Only the first two stores are used. The second becomes a separate
                        // client, and the untranslated keys stored in MMKV are cleared once that
                        // client reports success.
                        if (logStores.size() > 1) {  // 当有2个的时候
                            LogStore logStore2 = logStores.get(1);
                            String aliLogType2 = aliLogParameter.getProject() + logStore2.getLogStore();
                            AliLogConfig aliLogConfig2 = new AliLogConfig(logStore2.getEndpoint(), aliLogParameter.getProject(),
                                    logStore2.getLogStore(), aliLogParameter.getAccessKeyId(),
                                    aliLogParameter.getAccessKeySecret(), aliLogParameter.getSecurityToken());
                            AliLogManager.INSTANCE.createClient(App.getContext(), aliLogConfig2, aliLogType2, new LogSuccessListener() {
                                @Override
                                public void onSuccess() {
                                    MMKVHelper.INSTANCE.clearUntranslatedKey();
                                }
                            });
                            //上报多余的未翻译key
                            String allUntranslatedKey = MMKVHelper.INSTANCE.getUntranslatedKey();
                            // Nothing is sent when the stored key list is empty or the literal
                            // "[]".
                            if (!TextUtils.isEmpty(allUntranslatedKey) && !"[]".equals(allUntranslatedKey)) {
                                AliLogManager.INSTANCE.sendLog(allUntranslatedKey, aliLogType2);
                            }
                        }
                    }
                });
    }


    /**
     * 手动更改发货方式
     */
    public void partShipping(long id) {
        // Loads an order by id and passes its detail to onModifyShip. Progress is hidden after
        // either outcome.
        mView.showProgress(getKeyText(R.string.public_wait));

        @SuppressWarnings("ConstantConditions")
        Disposable disposable = Zennelia.Order()
                .detail(new Zennelia.ParamsBuilder()
                        .put("id", id)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                mView.onModifyShip(response.getResult());
                            } else {
                                mView.showErrMsg(response.getMsg());
                            }
                            mView.hideProgress();
                        },
                        throwable -> {
                            mView.hideProgress();
                            throwable.printStackTrace();
                            mView.showErrMsg(throwable.getMessage());
                        });

        mSubscriptions.add(disposable);
    }

    /**
     * 按单打印标签
     */
    public void printTagByOrder(String order, String printMode) {

        // Parameters are built inside Observable.create, so the cart is serialized when the chain
        // is subscribed. seller_id is sent only when the order has one.
        Observable.create((ObservableEmitter<Zennelia.ParamsBuilder> emitter) -> {
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            builder.put("app_start_time", Shopcart.getInstance().getAppStartTime());
            Long sellerId = Shopcart.getInstance().current().getSeller_id();
            if (sellerId != null) {
                builder.put("seller_id", String.valueOf(sellerId));
            }
            builder.put("order", Shopcart.getInstance().getAllData(false).getMessage());
            builder.put("print_mode", printMode);
            builder.put("sn", order);

            emitter.onNext(builder);
            emitter.onComplete();
        })
                .concatMap(builder -> Zennelia.Order().printTagByOrder(builder.build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(mView) {
                    @Override
                    public void onResponse(PrintResponse response) {
                        // For RFID tag printing a sync event is posted before the cart is cleared.
                        if (Shopcart.getInstance().current().isRFIDTagPrint()) {
                            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SYNC));
                        }
                        Shopcart.getInstance().clear();
                        T.showLong(getKeyText(R.string.public_print_success));
                    }
                });
    }

    /**
     * 工厂采购申请
     */
    public void purchaseAndFactoryApply() {
        // Submits the cart as a purchase or factory application with the current order type. The
        // cart is read when the chain is subscribed.
        Observable.create((ObservableEmitter<Zennelia.ParamsBuilder> emitter) -> {
            Order order = Shopcart.getInstance().current();
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();

            builder.put("type", String.valueOf(order.getType()));
            // While a roaming cart is active, the roaming data is sent instead of
            // getAllData(true)'s message; placeOrder and getPrintTagInfoCode choose the same way.
            builder.put("order", MMKVHelper.INSTANCE.getRoamStatus() ? Shopcart.getInstance().getRoamData() :
                    Shopcart.getInstance().getAllData(true).getMessage());
            builder.put("app_start_time", Shopcart.getInstance().getAppStartTime());
            // due_price is the final total formatted with the PRICE precision.
            builder.put("due_price", PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getTotalPriceFinal(), PrecisionAndStrategy.getPRICE(), false, true));
            // CashSession adds its control-ignore fields to the same builder.
            CashSession.getInstance().appendIgnoreControl(builder);
            emitter.onNext(builder);
            emitter.onComplete();
        })
                .concatMap(builder -> Zennelia.Order().purchaseAndFactoryApply(builder.build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PlaceOrderResponse>(mView) {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Codes known to handlePlaceOrderFailedResponse get their own view
                        // callbacks; any other code falls back to the default failure handling.
                        if (!handlePlaceOrderFailedResponse(response)) {
                            super.onFailed(code, msg);
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in mSubscriptions so that clearNetWort and later clears reach
                        // this request.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PlaceOrderResponse response) {
                        mView.onPurchaseAndFactoryApplySuccess();
                    }
                });

    }

    /**
     * 下单
     */
    public void placeOrder() {
        // Builds the new-order request from the current cart when the chain is subscribed. The
        // result goes to onPlaceOrderSuccess, or to the failure handling shared with
        // purchaseAndFactoryApply.
        Observable.create((ObservableEmitter<Zennelia.ParamsBuilder> emitter) -> {
            Order order = Shopcart.getInstance().current();
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();

            builder.put("pay_more", "0");

            // share_code is sent only while roaming and only when a roam code is stored.
            if (MMKVHelper.INSTANCE.getRoamStatus() && !TextUtils.isEmpty(MMKVHelper.INSTANCE.getRoamCode())) {
                builder.put("share_code", MMKVHelper.INSTANCE.getRoamCode());
            }

            // Shop and warehouse come from the config when the order has no shop, whether null or
            // 0. A shop_id of 7 uses shop 7 and getWareHouseIdByShop(7).
            boolean useConfig = order.getShop_id() == null || order.getShop_id() == 0;
            long shopId = useConfig ? DataManager.getInstance().getConfig().getShopId() : order.getShop_id();
            long warehouseId = useConfig ? DataManager.getInstance().getConfig().getWarehouseId() : Shopcart.getInstance().getWareHouseIdByShop(shopId);


            builder.put("free", "0");
            builder.put("warehouse_id", String.valueOf(warehouseId));
            builder.put("real_shop_id", String.valueOf(shopId));
            // shop_id is always the config shop, while real_shop_id is the one chosen above.
            builder.put("shop_id", String.valueOf(DataManager.getInstance().getConfig().getShopId()));

            int type = order.getType();

            // Retail orders go as type 1 with retail_type 1; other orders send their own type.
            if (order.isRetailOrder()) {
                builder.put("retail_type", "1");
                builder.put("type", "1");
            } else {
                builder.put("type", String.valueOf(type));
            }

            // ignore_bind_check is 0 whenever the cart has an advance id, which is also sent as
            // reserve_id below.
            if (!TextUtils.isEmpty(Shopcart.getInstance().current().getAdvance_id())) {
                builder.put("ignore_bind_check", 0);
            }
            builder.put("client_id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
            builder.put("client_add_id", Shopcart.getInstance().customer().getAdd_id());
            builder.put("order_print", "0");

            String shippingName = order.getShipping_name();
            Double shippingPrice = order.getShipping_price();

            // A missing shipping price goes out as "0.0".
            if (shippingPrice == null) {
                shippingPrice = (double) 0;
            }

            builder.put("shipping_name", TextUtils.isEmpty(shippingName) ? "" : shippingName);
            builder.put("shipping_price", String.valueOf(shippingPrice));

            String advance_id = order.getAdvance_id();
            if (!TextUtils.isEmpty(advance_id)) {
                builder.put("reserve_id", advance_id);
            }
            builder.put("sale", OrderUtils.getOrderDiscount(order));
            Long sellerId = order.getSeller_id();
            // seller_id needs both a seller on the order and the seller field being shown.
            if (null != sellerId && EnableCenter.isShowSeller()) {
                builder.put("seller_id", String.valueOf(sellerId));
            }
            String remark = order.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                builder.put("remark", remark);
            }
            if (Shopcart.getInstance().current().isTransferOrder()) {
                builder.put("trans_mode", NetRequestBuildHelper.getTransMode());
            }
            if (AppTypeUtils.isForeign()) {
                builder.put("is_vat", Shopcart.getInstance().getOrderTaxEnable() ? "1" : "0");
            }
            // While roaming the roaming data is sent; otherwise getAllData(true)'s message is
            // sent.
            builder.put("order", MMKVHelper.INSTANCE.getRoamStatus() ? Shopcart.getInstance().getRoamData() :
                    Shopcart.getInstance().getAllData(true).getMessage());

            // Points are sent only when supported and non-zero. applyEdit sends them whenever they
            // are supported.
            if (EnableCenter.INSTANCE.isSupportUserPoint() && Shopcart.getInstance().getSubtractMemberPoint() != 0) {
                builder.put("point", Shopcart.getInstance().getSubtractMemberPoint());
                builder.put("point_sale", Shopcart.getInstance().getSubtraceMemberPointPrice().toPlainString());
            }

            builder.put("app_start_time", Shopcart.getInstance().getAppStartTime());
            //商品重量
            if (DataManager.getInstance().getPluginStatus(217)) {
                SessionHelper sessionHelper = SessionHelper.INSTANCE;
                L.i("下单发送的重量字段total_weight值" + sessionHelper.getTotalWeight().toString());
                builder.put("total_weight", sessionHelper.getTotalWeight().toString());
            }

            // Attachments and tags are added only when their lists are non-empty, as the upload
            // strings built by the order set.
            if (!order.getOrderSet().getAttachmentList().isEmpty()) {
                String docAttachm = order.getOrderSet().getUploadAttachmentString();
                L.i("下单发送的附件值" + docAttachm);
                builder.put("attachments", docAttachm);
            }

            if (!order.getOrderSet().getTagList().isEmpty()) {
                String docTag = order.getOrderSet().getUploadTagString();
                L.i("下单发送的标签值" + docTag);
                builder.put("tag", docTag);
            }
            // point_produce is "1" when the current order uses points, and "0" otherwise.
            builder.put("point_produce", order.getOrderSet().isCurrentOrderUsePoint() ? "1" : "0");
            builder.put("due_price", PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getTotalPriceFinal(), PrecisionAndStrategy.getPRICE(), false, true));
            CashSession.getInstance().appendIgnoreControl(builder);
            emitter.onNext(builder);
            emitter.onComplete();
        })
                .concatMap(builder -> Zennelia.Order().add(builder.build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PlaceOrderResponse>(mView) {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (!handlePlaceOrderFailedResponse(response)) {
                            super.onFailed(code, msg);
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PlaceOrderResponse response) {
                        // On success the transfer price mode is saved to user settings, the pays
                        // are reset, and the view gets the new id and number.
                        DataCenterManager.INSTANCE.getUserSettingObject().set("transferPrice_mode", String.valueOf(NetRequestBuildHelper.getTransMode()));

                        // ERR_PRINT still arrives in onResponse. It is only shown as a message,
                        // and the success handling continues.
                        if (response.getCode() == Response.ERR_PRINT) {
                            mView.showErrMsg(response.getMsg());
                        }
                        Shopcart.getInstance().setPays(null);
                        mView.onPlaceOrderSuccess(response.getId(), response.getNumber(), "net.selderix.mcxd.order.order");

                    }
                });
    }

    /**
     * 下单失败时按错误码处理，返回true表示已处理
     */
    private boolean handlePlaceOrderFailedResponse(PlaceOrderResponse response) {
        // Returns true when a case is handled, so the caller skips the default failure. A null
        // response counts as handled, so nothing is shown for it.
        if (response == null) {
            return true;
        }
        switch (response.getCode()) {
            case Response.ERR_PRICE_CHANGE:
                // Only this case hides progress here.
                mView.onErrorPriceChange(response.getErrorPriceChangeSkuList());
                mView.hideProgress();
                return true;
            case Response.CART_GOOD_REPEAT:
                mView.onCartGoodRepeat(response.getNotExistItemRefs());
                return true;
            case Response.ERR_PROMOTION_PRICE_CHANGE:
                List<Long> notExistSkuIds = response.getNotExistSkuIds();
                mView.onPromotionPriceChange(SessionHelper.INSTANCE.getPromotionSkuList(notExistSkuIds));
                return true;
            case Response.ORDER_REPETITION:
                mView.onOrderRepetition(response.getMsg());
                return true;
            // Both below-cost cases use one view call; the flag is true for BELOW_PRICE_IN and
            // false for BELOW_sell_PRICE_IN.
            case Response.BELOW_PRICE_IN:
                mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), true);
                return true;
            case Response.BELOW_sell_PRICE_IN:
                mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), false);
                return true;
            default:
                return false;
        }
    }

    /**
     * 提交编辑单据
     */
    public void applyEdit() {
        // The order fields used on success are read now, before the request, so the stored
        // OrderDetail gets the values that were sent.
        mView.showProgress(getKeyText(R.string.public_wait));
        Order order = Shopcart.getInstance().current();
        Customer customer = Shopcart.getInstance().customer();
        String remark = order.getRemark();
        String shippingName = order.getShipping_name();
        // Shipping price is held as a BigDecimal, formatted with the PRICE precision for the
        // request and stored as is on success.
        BigDecimal shippingPrice = BigDecimalUtils.doubleToBigDecimal(order.getShipping_price());

        Disposable disposable = Observable.create((ObservableEmitter<Zennelia.ParamsBuilder> emitter) -> {
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            // The warehouse falls back to the config warehouse when the order has none.
            builder.put("warehouse_id", String.valueOf(Util.NullCheck(order.getWarehouse_id(),
                    DataManager.getInstance().getConfig().getWarehouseId()).longValue()));
            builder.put("id", order.getEdit_id());
            builder.put("client_id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
            builder.put("client_add_id", Shopcart.getInstance().customer().getAdd_id());
            if (order.isRetailOrder()) {
                builder.put("retail_type", "1");
            }
            // order_print is "0" in reload mode, the local auto-print setting in foreign builds,
            // and absent otherwise.
            if (DataManager.getInstance().inModeReload()) {
                builder.put("order_print", "0");
            } else if (AppTypeUtils.isForeign()) {
                builder.put("order_print", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_AUTO_PRINT_EDIT_ORDER")));
            }
            builder.put("sync", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_SYNC_PRINT_EDIT_ORDER")));
            builder.put("shipping_name", TextUtils.isEmpty(shippingName) ? "" : shippingName);
            builder.put("shipping_price", PrecisionStrategyHelper.bigDecimalToString(shippingPrice, PrecisionAndStrategy.getPRICE(), false, true));
            builder.put("sale", OrderUtils.getOrderDiscount(order));
            Long sellerId = order.getSeller_id();
            if (sellerId != null && EnableCenter.isShowSeller()) {
                builder.put("seller_id", String.valueOf(sellerId));
            }
            // remark is always sent, as an empty string when null; placeOrder omits it when empty.
            builder.put("remark", remark == null ? "" : remark);
            if (Shopcart.getInstance().current().isTransferOrder()) {
                builder.put("trans_mode", NetRequestBuildHelper.getTransMode());
            }
            if (AppTypeUtils.isForeign()) {
                builder.put("is_vat", Shopcart.getInstance().getOrderTaxEnable() ? "1" : "0");
                // use_latest_surtax goes only in foreign builds and only when the order set asks
                // for the latest surcharge tax.
                if (order.getOrderSet().isEditOrderUseLastSurchargeTax()) {
                    builder.put("use_latest_surtax", "1");
                }
            }
            if (EnableCenter.INSTANCE.isSupportUserPoint()) {
                builder.put("point", Shopcart.getInstance().getSubtractMemberPoint());
                builder.put("point_sale", Shopcart.getInstance().getSubtraceMemberPointPrice().toPlainString());
            }
            builder.put("order", Shopcart.getInstance().getAllData(false).getMessage());
            // free is the rounding-off amount, and due_price subtracts it from the final total: a
            // total of 100.50 with free 0.50 gives a due_price of 100, formatted with the PRICE
            // precision.
            builder.put("free", Shopcart.getInstance().getToZeroPrice().toString());
            builder.put("due_price", PrecisionStrategyHelper.bigDecimalToString(
                    BigDecimalUtils.safeSubtract(Shopcart.getInstance().getTotalPriceFinal(), Shopcart.getInstance().getToZeroPrice()),
                    PrecisionAndStrategy.getPRICE(), false, true));
            // Coupon ids are sent as a JSON list, and only when there are any.
            if (!order.getOrderSet().getCouponIdList().isEmpty()) {
                builder.put("promotion_coupon_ids", GsonUtils.getInstance().beanToJson(order.getOrderSet().getCouponIdList()));
            }
            if (!order.getOrderSet().getTagList().isEmpty()) {
                String docTag = order.getOrderSet().getUploadTagString();
                L.i("下单发送的标签值" + docTag);
                builder.put("tag", docTag);
            }
            if (!order.getOrderSet().getAttachmentList().isEmpty()) {
                String docAttachm = order.getOrderSet().getUploadAttachmentString();
                L.i("下单发送的附件值" + docAttachm);
                builder.put("attachments", docAttachm);
            }
            String advance_id = order.getAdvance_id();
            if (!TextUtils.isEmpty(advance_id)) {
                builder.put("reserve_id", advance_id);
            }
            CashSession.getInstance().appendIgnoreControl(builder);
            builder.put("point_produce", order.getOrderSet().isCurrentOrderUsePoint() ? "1" : "0");
            // The local cart sort setting goes along as shopping_cart_sort.
            builder.put("shopping_cart_sort", LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE"));
            emitter.onNext(builder);
            emitter.onComplete();
        })
                .concatMap(builder -> Zennelia.Order().edit(builder.build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                            mView.hideProgress();
                            if (response.isSuccess()) {
                                // Success resets CashSession's ignore flag and local control. The
                                // stored OrderDetail is then rewritten with the values captured
                                // before the request and the current final total.
                                CashSession.getInstance().setIgnorePlaceOrderControl(false);
                                CashSession.getInstance().resetLocalControl();
                                OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
                                orderDetail.setCustomer(customer);
                                orderDetail.setRemark(remark);
                                orderDetail.setShipping_name(shippingName);
                                orderDetail.setShipping_price(shippingPrice);
                                orderDetail.setTotalPrice(Shopcart.getInstance().getTotalPriceFinal());
                                MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
                                mView.onEditSuccess();
                            } else if (response.getCode() == Response.PRE_SELL_NUM_MORE_THAN_PRE_BUY) {
                                if (!response.getPreSellNumMoreThanPreBuylList().isEmpty()) {
                                    mView.preSellNumMoreThanPreBuy(response.getPreSellNumMoreThanPreBuylList());
                                }
                            } else if (response.getCode() == 1006) {
                                if (!response.getPlaceOrderControlList().isEmpty()) {
                                    mView.reserveAdvanceErr(response.getErrStatus(), response.getPlaceOrderControlList());
                                }
                            } else if (response.getCode() == Response.ERR_NOT_EXIST) {
                                List<Long> list = response.getList();
                                if (list != null && list.size() > 0) {
                                    mView.onProductNotExist(list);
                                } else {
                                    mView.showErrMsg(response.getMsg());
                                }
                            } else if (response.getCode() == Response.ERR_PRICE_CHANGE) {
                                mView.onErrorPriceChange(response.getErrorPriceChangeSkuList());
                                mView.hideProgress();
                            } else if (response.getCode() == Response.GENERIC_ERROR) {
                                BuglyExceptionUtil.INSTANCE.totalAmountError();
                                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_FRESH_SHOP_CART));
                                mView.hideProgress();
                                mView.showErrMsg(response.getMsg());
                            } else if (response.getCode() == Response.ERR_PROMOTION_PRICE_CHANGE) {
                                List<Long> list = response.getList();
                                mView.onPromotionPriceChange(SessionHelper.INSTANCE.getPromotionSkuList(list));
                            } else if (response.getCode() == Response.PLACE_ORDER_CONTROL && response.getPlaceOrderControlList() != null
                                    && response.getPlaceOrderControlList().size() > 0) {
                                mView.placeOrderFailed(response.getPlaceOrderControlList());
                            } else if (response.getCode() == Response.BELOW_PRICE_IN && response.getBelowPriceInSkuList() != null
                                    && response.getBelowPriceInSkuList().size() > 0) {
                                mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), true);
                            } else if (response.getCode() == Response.BELOW_sell_PRICE_IN && response.getBelowPriceInSkuList() != null
                                    && response.getBelowPriceInSkuList().size() > 0) {
                                mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), false);
                            } else if (Response.PLACE_RETURN_CONTROL == response.getCode()) {
                                // The returned SKU list is handed to the view as an ArrayList for
                                // the return-product check.
                                mView.onCheckReturnProductSuccess((ArrayList) response.getReturnSkuList());
                            } else {
                                mView.showErrMsg(response.getMsg());
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            mView.hideProgress();
                            mView.showErrMsg(e.getMessage());
                        });

        mSubscriptions.add(disposable);
    }

    /**
     * Applies the advance order's prices to the cart through an Observable, then runs
     * checkForAdvance. It uses the common rxBus RxUtils schedulers rather than this package's.
     */
    public void setShopCartPriceByAdvanceOrder(OrderDetail orderDetail) {
        mSubscriptions.add(
                Observable.create((ObservableEmitter<Boolean> e) -> {
                    Shopcart.getInstance().setPriceByOrderDetail(orderDetail);
                    e.onNext(true);
                    e.onComplete();
                })
                        .compose(com.solriro.zennelia.common.rxBus.RxUtils.applySchedulers())
                        .subscribe(aBoolean -> checkForAdvance()));

    }

    /**
     * Fetches the advance order and compares each cart item's discounted price with its reserved
     * SKU price. The outcome arrives later through isAdvanceOrderSkuPriceEqualCartSkuPrice; the
     * method itself returns false at once.
     */
    public boolean checkAdvanceSkuPriceWithShopCart() {
        mSubscriptions.clear();

        Zennelia.Order().detail(new Zennelia.ParamsBuilder()
                .put("id", Shopcart.getInstance().current().getAdvance_id())
                .build())
                .map(response -> {
                    response.getResult();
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
                        OrderDetail orderDetail = response.getResult();
                        for (SkuInfo info : orderDetail.getSkuInfo()) {
                            List<OrderItem> list = SessionHelper.INSTANCE.getOrderItems(info.getSkuId(), Shopcart.getInstance().current().getId().longValue());
                            if (!list.isEmpty()) {
                                for (OrderItem item : list) {
                                    // Both the cart price times sale and the reserved price are
                                    // rounded with PRICE_AFTER_DISCOUNT before comparing: price 50
                                    // with sale 0.9 gives 45, which matches a reserved 45.
                                    BigDecimal totalTemp = BigDecimalUtils.safeMultiply(BigDecimal.valueOf(item.getPrice().doubleValue()), BigDecimal.valueOf(item.getSale().doubleValue()));
                                    BigDecimal total = PrecisionStrategyHelper.bigDecimalToBigDecimal(totalTemp, PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());
                                    BigDecimal reserveTemp = info.getPrice();
                                    BigDecimal reserve = PrecisionStrategyHelper.bigDecimalToBigDecimal(reserveTemp, PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());

                                    // Only items without an attribute are compared. The first
                                    // mismatch reports false and stops all loops.
                                    if (item.getAttribute_id() == null && item.getSkuId() == info.getSkuId() && !BigDecimalUtils.equals(total, reserve)) {
                                        mView.isAdvanceOrderSkuPriceEqualCartSkuPrice(false, orderDetail);
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached only when every compared item matched, including when the order
                        // has no matching cart items.
                        mView.isAdvanceOrderSkuPriceEqualCartSkuPrice(true, orderDetail);
                    }
                });

        return false;
    }

    /**
     * Sends the cart to the check endpoint with the advance id as reserve_id. Success goes to
     * onOrderCheckSuccess.
     */
    public void checkForAdvance() {
        mView.showProgress(getKeyText(R.string.public_wait));
        mSubscriptions.clear();
        Disposable disposable = Observable.create((ObservableEmitter<Zennelia.ParamsBuilder> e) -> {
            Order order = Shopcart.getInstance().current();

            e.onNext(new Zennelia.ParamsBuilder()
                    .put("type", "" + order.getType())
                    .put("reserve_id", order.getAdvance_id())
                    .put("client_id", "" + Shopcart.getInstance().customer().getId())
                    .put("order", Shopcart.getInstance().getAllData(false).getMessage()));
        })
                .concatMap(params -> Zennelia.Order().check(params.build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                            mView.hideProgress();
                            if (response.isSuccess()) {
                                mView.onOrderCheckSuccess();
                            } else {
                                // Failure codes that carry data go to their own view callbacks.
                                // These cases do nothing when the list they read is empty; other
                                // codes show the message.
                                switch (response.getCode()) {
                                    case 1006:
                                        if (response.getList() != null && !response.getPlaceOrderControlList().isEmpty()) {
                                            mView.reserveAdvanceErr(response.getErrStatus(), response.getPlaceOrderControlList());
                                        }
                                        break;
                                    case Response.ERR_UNRELATED_SKU:
                                        if (response.getList() != null && !response.getNotExistItemRefs().isEmpty()) {
                                            mView.unrelatedSku(response.getNotExistItemRefs());
                                        }
                                        break;
                                    case Response.CART_UNIT_NUMBER_ERROR:
                                        if (response.getPlaceOrderControlListByResult() != null && !response.getPlaceOrderControlListByResult().isEmpty()) {
                                            mView.unitNumberError(response.getPlaceOrderControlListByResult());
                                        }
                                        break;
                                    default:
                                        mView.showErrMsg(response.getMsg());
                                        break;
                                }

                            }
                        },
                        e -> {
                            mView.hideProgress();
                            mView.showErrMsg(e.getMessage());
                        }
                );

        mSubscriptions.add(disposable);
    }


    /**
     * Uploads every pending order not yet marked as backed up, concurrently. Errors are only
     * printed and setup exceptions are swallowed, so backup never stops the sync. With nothing to
     * upload, merge completes at once.
     */
    private void backupCartData() {
        try {
            List<Observable<Boolean>> observables = new ArrayList<>();

            for (Order order : SessionHelper.INSTANCE.getPendingOrderList()) {
                if (order.isBackup()) {
                    continue;
                }
                observables.add(createBackupObservable(order));
            }


            Disposable disposable = Observable.merge(observables)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(o -> {}, Throwable::printStackTrace);

            mSubscriptions.add(disposable);
        } catch (Exception ignored) {
        }
    }

    private Observable<Boolean> createBackupObservable(Order order) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        HashMap<String, String> map = new HashMap<>();
        // The upload body is JSON of a map: the cart's current order id as key, and the cart JSON
        // gzip-compressed and hex-encoded as shoppingCartData.
        CartData cartData = SessionHelper.INSTANCE.getTargetCartData(order.getId(), false);
        map.put("key", String.valueOf(cartData.getCurrentOrderId()));
        map.put("shoppingCartData", GZIPUtil.compressHex(JsonUtils.getInstance().objectToJson(cartData)));
        builder.put("data", JsonUtils.getInstance().objectToJson(map));


        String databox = DataCenterManager.INSTANCE.getServerDomainObject().get("databox");

        return Zennelia.Account().saveCartData(databox + "/api/shop_cart/save", builder.build())
                .map(response -> {
                    // The order is marked as backed up only for a successful response, so a failed
                    // one is sent again by the next backupCartData. true is emitted either way.
                    if (response.isSuccess()) {
                        Shopcart.getInstance().setOrderBackup(order.getId());
                    }
                    return true;
                });
    }


    /**
     * Sends the cart, or the roaming data while roaming, and passes the "code" entry of the
     * result's data map to the view.
     */
    public void getPrintTagInfoCode() {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();

        builder.put("order", MMKVHelper.INSTANCE.getRoamStatus() ? Shopcart.getInstance().getRoamData() : Shopcart.getInstance().getAllData(true).getMessage());
        Zennelia.Order().getPrintTagInfo(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintTagInfoResponse>(mView) {
                    @Override
                    public void onResponse(PrintTagInfoResponse response) {
                        String printTagInfoCode = (String) ((Map) response.getResult().data).get("code");
                        mView.getPrintTagInfoCodeSuccess(printTagInfoCode);
                    }
                });
    }

    /**
     * 同步商品包装数
     */
    public void syncColorPackage() {
        // Runs only when this plugin status is on. The package map is cleared before it is
        // refilled, so a bad unit number leaves only the entries added before it.
        if (DataManager.getInstance().getPluginStatus(233)) {
            Zennelia.Account()
                    .getProductColorList(new Zennelia.ParamsBuilder().build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleRequestCallback<ColorResponse>() {
                        @Override
                        public void onResponse(ColorResponse response) {
                            Shopcart.getInstance().getColorPackage().clear();
                            try {
                                if (response.getList() != null) {
                                    for (ProductColor productColor : response.getList()) {
                                        Shopcart.getInstance().getColorPackage().put(productColor.getId(), Integer.valueOf(productColor.getUnit_number()));
                                    }
                                }
                            } catch (Exception e) {
                                L.e("同步商品包装数错误" + e.getMessage());
                            }

                        }
                    });
        }
    }

    /**
     * 同步尺码组
     */
    public void syncSizeGroup() {
        // Runs only when this plugin status is on. Failures are only logged, so the saved size
        // groups stay as they were.
        if (DataManager.getInstance().getPluginStatus(158)) {
            Zennelia.Product().syncSizes(new Zennelia.ParamsBuilder().build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleRequestCallback<SizeResponse>() {
                        @Override
                        public void onResponse(SizeResponse response) {
                            MMKVHelper.INSTANCE.saveSizeGroups(response.getSizes());
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            L.e("同步尺码组失败" + code + " " + msg);
                        }
                    });

        }
    }


    public void syncCustomer(long customerId) {
        syncCustomer(customerId, false, false);
    }

    /**
     * Refreshes the cart customer from the server. A disabled or deleted customer is swapped for
     * the default supplier or customer, and the default supplier setting is cleared. checkedLogin
     * uses editCustomerSuccess, fromCreateCustomer sets the customer, and the remaining case
     * updates it. syncCustomerFinish is called on failure and in two branches only.
     */
    public void syncCustomer(long customerId, final boolean checkedLogin, boolean fromCreateCustomer) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("id", String.valueOf(customerId));
        Zennelia.Customer()
                .getCustomer(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerResponse>(mView) {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure skips the default handling and only reports the finish.
                        mView.syncCustomerFinish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CustomerResponse response) {
                        Customer netCustomer = response.customer;
                        if (netCustomer != null) {
                            if (netCustomer.showDisable() || netCustomer.isDelete()) {
                                // 禁用或删除时切换回默认的用户
                                DataCenterManager.INSTANCE.getUserSettingObject().clearDefaultSupplier();
                                Shopcart.getInstance().setCustomer(netCustomer.isSupplier() ?
                                        Customer.defaultSupplier() : Customer.defaultCustomer(), true);

                            } else if (checkedLogin) {
                                Shopcart.getInstance().editCustomerSuccess(netCustomer);
                                mView.syncCustomerFinish();

                            } else if (fromCreateCustomer) {
                                Shopcart.getInstance().setCustomer(netCustomer, true);
                            } else {
                                Shopcart.getInstance().updateCustomer(netCustomer);
                                mView.syncCustomerFinish();
                            }
                        }
                    }
                });
    }

    /**
     * 旧版本的本地设置存在时先上传，再通知flutter
     */
    private void uploadLocalSetting(boolean notify) {
        // A leftover legacy local setting is uploaded with force=1, and Flutter is notified
        // whatever the outcome, even when notify is false. The local copy is cleared right after
        // subscribing, without waiting for the upload.
        MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
        if (!TextUtils.isEmpty(mmkvHelper.getLocalSetting())) {
            Logger.w("老版本LocalSetting上传");
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            HashMap<String, String> map = new HashMap<>();
            map.put("appCustomSetting", mmkvHelper.getLocalSetting());
            builder.put("data", JsonUtils.getInstance().objectToJson(map));
            builder.put("force", "1");

            String databox = DataCenterManager.INSTANCE.getServerDomainObject().get("databox");

            Zennelia.Account().saveCartData(databox + "/api/data/save", builder.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleNonPorgressRequestCallback<Response>() {
                        @Override
                        public void onException(String msg) {
                            sendMessageToFlutter();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            sendMessageToFlutter();
                        }

                        @Override
                        public void onResponse(Response response) {
                            sendMessageToFlutter();
                        }
                    });
            mmkvHelper.clearLocalSetting();
        } else if (notify) {
            sendMessageToFlutter();
        }
    }

    /**
     * Pushes the user key, ids, currency symbol and picture domain to the Flutter data center and
     * triggers staff_enter_home_page. It then sets shop and warehouse values and asks Flutter for
     * the bound phone.
     */
    private void sendMessageToFlutter() {
        Config config = DataManager.getInstance().getConfig();

        DataCenterManager.INSTANCE.getUserDataObject().setUserData(DataManager.getInstance().getKey(),
                String.valueOf(config.getId()), String.valueOf(config.getStaffId()));

        DataCenterManager.INSTANCE.getUserDataObject().set("currency_symbol", DataManager.getInstance().getConfig().getCurrencySymbol());
        DataCenterManager.INSTANCE.getUserDataObject().set("pic_domain", config.getPicDomain());

        //发送数据
        FlutterMethodHandlerHelper.flutterTriggerMethodCallHandler.sendTrigger("staff_enter_home_page",
                new TriggerListener() {
                    @Override
                    public void onTriggerSuccess() {
                        // When Flutter confirms the trigger, the user settings are marked ready
                        // and the product list event is posted.
                        L.i("商品列表配置 触发回调onTriggerSuccess");
                        DataCenterManager.INSTANCE.getUserSettingObject().setReadyUpdate(true);
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SHOW_FLUTTER_PRODUCT_LIST));
                    }
                });

        DataCenterManager.INSTANCE.getUserDataObject().setValues(getUserDataMap());

        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().getBindPhone(new BaseCallBack() {
            @Override
            public void getPhone(@NotNull String phone) {
                DataCenterManager.INSTANCE.getUserDataObject().set("phone", phone);
            }
        });
    }


    /**
     * Empties mSubscriptions, which holds the relay steps and the tracked order requests.
     */
    public void clearNetWort() {
        mSubscriptions.clear();
    }

    /**
     * Deletes the server copy of a pending cart, keyed by order id. Errors are only printed, and
     * the request is not tracked.
     */
    public void deletePendingOrderNet(Order order) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("shop_cart_key", String.valueOf(order.getId()));


        String databox = DataCenterManager.INSTANCE.getServerDomainObject().get("databox");

        Zennelia.Account().saveCartData(databox + "/api/shop_cart/del", builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(o -> {}, Throwable::printStackTrace);
    }

    /**
     * Shop lists and warehouse ids go to Flutter as JSON strings, and the default ids as text.
     */
    private HashMap getUserDataMap() {
        Config config = DataManager.getInstance().getConfig();

        HashMap<String, String> userDataMap = new HashMap<>();

        userDataMap.put("default_shop_id", String.valueOf(config.getShopId()));
        userDataMap.put("default_warehouse_id", String.valueOf(config.getWarehouseId()));
        userDataMap.put("shops", JsonUtils.getInstance().objectToJson(MMKVHelper.INSTANCE.getShops()));
        userDataMap.put("warehouses", JsonUtils.getInstance().objectToJson(MMKVHelper.INSTANCE.getWareHouseIds()));
        userDataMap.put("role", (config.getRole()));


        return userDataMap;
    }

    /**
     * Looks up localized text by resource id through ConstantKeyManager.
     */
    private String getKeyText(@StringRes int keyId) {
        return ConstantKeyManager.getInstance().getKeyText(keyId);
    }

    /**
     * 检查MaskToken，如果maskToken==null,重新获取maskToken
     */
    public void updateMaskToken() {
        // Acts only when the stored mask token is empty. The event is reported through the
        // exception util, a new token is fetched and stored, and video init runs only after it
        // arrives.
        if (TextUtils.isEmpty(DataManager.getInstance().getMaskToken())) {
            BuglyExceptionUtil.INSTANCE.uploadErrorWithMessage("进入首页的时候maskToken为空，重新获取");
            Zennelia.Account()
                    .getMaskToken(new Zennelia.ParamsBuilder().build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleRequestCallback<MaskTokenResponse>() {
                        @Override
                        public void onResponse(MaskTokenResponse response) {
                            DataManager.getInstance().setMaskToken(response.getToken(), true);
                            AppInitHelper.INSTANCE.initAliVideo();
                        }
                    });
        }
    }
}
