/*
 * Keeps pending-order cart data in step with a remote data store. startSync serialises the local
 * cart and uploads it, GZIP-compressed and hex-encoded, when DataManager's MD5 check fails or a
 * forced cover is requested; startup runs it on a Timer every INTERVALS_TIME. The recovery methods
 * work in the other direction: they fetch stored cart strings, decode them with getSingleCartData,
 * write them into the local DAO tables and, in recoveryPendingOrder, load the result into
 * Shopcart. All requests share one CompositeDisposable, so a recovery or stop cancels any upload
 * still in flight.
 */
package net.selderix.mcxd.service.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.CartData;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.RecoverCartDataResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.ShopCartListResponse;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.DaoSession;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.listener.UploadDataListener;
import net.selderix.mcxd.util.GZIPUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;

/**
 * 更新同步挂单数据
 */
public class UpdateOrderManager {
    private static final String TAG = "UpdateOrderManager";
    private static final UpdateOrderManager instance
            = new UpdateOrderManager();

    private boolean run = false;
    /**
     * Timer period in milliseconds. It is not final because updateIntervalsTime replaces it, and
     * the new value takes effect when startup next builds a timer.
     */
    private static long INTERVALS_TIME = 5000; // 5 seconds
    private Timer timer;
    private AlertDialog dialog;

    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * The latest sync started without a listener. The next startSync removes it from the
     * composite, which also disposes it, so each new listener-less sync cancels the previous one.
     * Syncs that have a listener are not tracked here.
     */
    private Disposable syncDisposable;

    private UpdateOrderManager() {

    }

    public static UpdateOrderManager getInstance() {
        return instance;
    }

    /**
     * Each non-null list is written by its own insertOrReplaceInTx, so each list is a separate
     * transaction. A failure part-way leaves the earlier lists written, and replaying the whole
     * method overwrites rows that have the same keys instead of duplicating them.
     */
    private void insertData(DaoSession session, CartData cartData) {
        if (cartData.getAttributes() != null) {
            session.getAttributesDao().insertOrReplaceInTx(cartData.getAttributes());
        }
        if (cartData.getColorGroupItems() != null) {
            session.getColorGroupItemDao().insertOrReplaceInTx(cartData.getColorGroupItems());
        }
        if (cartData.getCustomers() != null) {
            session.getCustomerDao().insertOrReplaceInTx(cartData.getCustomers());
        }
        if (cartData.getOrders() != null) {
            session.getOrderDao().insertOrReplaceInTx(cartData.getOrders());
        }
    }

    /**
     * Locally updated data is reported as a result.
     */
    public static void reportUploadResult(UpdateOrderManager updateOrderManager, boolean success, UploadDataListener uploadDataListener) {
        // The static entry point used by the anonymous consumers in startSync; it delegates to
        // uploadCallBack on the given instance.
        updateOrderManager.uploadCallBack(success, uploadDataListener);
    }

    /**
     * A null listener means the caller wants no result, so nothing is reported.
     */
    private void uploadCallBack(boolean success, UploadDataListener uploadDataListener) {
        if (uploadDataListener == null) return;
        if (success) {
            uploadDataListener.success();
        } else {
            uploadDataListener.error();
        }
    }

    /**
     * Any failure while decoding or storing yields a tuple of two nulls instead of an exception.
     */
    public Tuple2<Order, Customer> getNetData(String cartData) {
        try {
            return loadNetData(getSingleCartData(cartData));
        } catch (Exception e) {
            return new Tuple2<>(null, null);
        }
    }

    /**
     * Same as getNetData, but takes the decoded cart data (null: none), and failures are thrown to
     * the caller.
     */
    private Tuple2<Order, Customer> loadNetData(CartData cartData1) throws Exception {
        if (cartData1 != null) {
            DaoSession session = SessionHelper.INSTANCE.getSession();
            try {
                insertData(session, cartData1);
            } catch (Exception e) {
                L.e("插入挂单数据异常：%s", e.getMessage());
                // One retry. A second failure is thrown to the caller.
                insertData(session, cartData1);
            }
            // Order items are written through SessionHelper instead of insertData, and only after
            // the other tables.
            SessionHelper.INSTANCE.updateOrderItems(cartData1.getOrderItems());
            // The returned order is the one named by the cart's currentOrderId, read back after
            // the inserts; its customer is loaded only when that order exists.
            Order order = session.getOrderDao().load(cartData1.getCurrentOrderId());
            Customer customer = null;
            if (order != null) {
                customer = session.getCustomerDao().load(order.getCustomer_id());
            }
            return new Tuple2<>(order, customer);
        }
        return new Tuple2<>(null, null);
    }

    /**
     * Reverses the upload encoding: a hex string is GZIP-decompressed to JSON, which is then
     * mapped to CartData. Null or empty input and any decoding error both give null, so a null
     * result covers both cases.
     */
    public CartData getSingleCartData(String cartData) {
        try {
            if (!TextUtils.isEmpty(cartData)) {
                String source = GZIPUtil.unCompressHex(cartData);
                return JsonUtils.getInstance().json2Object(source, CartData.class);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Fetches the cart data saved under recoverId, replaces the local cart tables with it and
     * loads its order and customer into Shopcart. It then reports success and posts
     * EVENT_RECOVERY_PENDING. Network, decoding or storage failures report error instead.
     */
    public void recoveryPendingOrder(String recoverId, UploadDataListener listener) {
        try {
            // Disposes every pending request of this manager, including uploads started by
            // startSync, before recovering.
            disposable.clear();
            Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
            paramsBuilder.put("list_format", "array");
            paramsBuilder.put("keys", JsonUtils.getInstance().objectToJson(new String[]{"shoppingCartData"}));
            String userDataSave = DataManager.getInstance().getConfig().getUserDataSave();
            // The recover path is appended to userDataSave with no separator between them.
            Disposable subscribe = Zennelia.Account()
                    .recoverCartData(userDataSave + String.format("data/recover/%s", recoverId),
                            paramsBuilder.build())
                    .map(new Function<RecoverCartDataResponse, Tuple2<Order, Customer>>() {
                        @Override
                        public Tuple2<Order, Customer> apply(RecoverCartDataResponse response) throws Exception {
                            Tuple2<Order, Customer> orderCustomerTuple2 = Tuple2.create(null, null);
                            /** 挂单的，在 data 的 data 中，查出来数据就转为 挂单了 **/
                            if (response.isSuccess() && response.getData() != null && response.getData().getData() != null) {
                                String data = response.getData().getData();
                                CartData cartData = UpdateOrderManager.getInstance().getSingleCartData(data);
                                // Non-empty data that fails to decode aborts here, before
                                // deleteCartTable, so the local cart survives a corrupt payload.
                                // Empty data decodes to null and still clears the table, which
                                // yields a tuple of nulls.
                                if (!TextUtils.isEmpty(data) && cartData == null) {
                                    throw new IllegalStateException("recover cart data decode failed");
                                }
                                SessionHelper.INSTANCE.deleteCartTable();
                                orderCustomerTuple2 = UpdateOrderManager.getInstance().loadNetData(cartData);
                            }
                            return orderCustomerTuple2;
                        }
                    }).compose(RxUtils.applySchedulers())
                    .subscribe(new Consumer<Tuple2<Order, Customer>>() {
                        @Override
                        public void accept(Tuple2<Order, Customer> orderCustomerTuple2) throws Exception {
                            // When no order or customer was recovered, the current cart is kept,
                            // unless the order authority denies permission for its type; in that
                            // case the cart is cleared.
                            if (orderCustomerTuple2 == null || orderCustomerTuple2._1 == null || orderCustomerTuple2._2 == null) {
                                if (!DataManager.getInstance().getConfig().getOrderAuthority().hasOrderPermission(Shopcart.getInstance().current().getType())) {
                                    Shopcart.getInstance().clear();
                                }
                            } else {
                                SessionHelper.INSTANCE.deleteCartProduct();
                                long currentOrderId = Shopcart.getInstance().getCurrentOrderId();
                                // The recovered order's flow staff is reset to Shopcart's defaults
                                // before it is loaded. setLoad is used when that order is already
                                // the current one; otherwise load switches Shopcart to it.
                                orderCustomerTuple2._1.setFlowBelongStaff(Shopcart.getInstance().getDefaultFlowStaffId(), Shopcart.getInstance().getDefaultFlowStaffName());
                                if (currentOrderId == orderCustomerTuple2._1.getId()) {
                                    Shopcart.getInstance().setLoad(orderCustomerTuple2._1, orderCustomerTuple2._2);
                                } else {
                                    Shopcart.getInstance().load(orderCustomerTuple2._1, orderCustomerTuple2._2);
                                }
                            }
                            // Success is reported for every value that reaches this consumer,
                            // including the empty-result case above.
                            listener.success();
                            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_RECOVERY_PENDING));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            listener.error();
                        }
                    });
            disposable.add(subscribe);
        } catch (Exception e) {
            listener.error();
        }
    }

    /**
     * Fetches every stored cart from the databox domain's shop_cart/list endpoint and inserts each
     * decodable entry through SessionHelper.insertCartData. Unlike recoveryPendingOrder, it
     * neither clears local tables nor loads anything into Shopcart. Entries that are null, empty
     * or fail to decode are skipped. Success is reported whenever a response arrives, even one
     * that is unsuccessful or carries no data; only request errors report error.
     */
    public void recoveryPendingOrderV2(UploadDataListener listener) {
        try {
            disposable.clear();
            Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
            paramsBuilder.put("list_format", "array");
            paramsBuilder.put("keys", JsonUtils.getInstance().objectToJson(new String[]{"shoppingCartData"}));
            String userDataSave = DataManager.getInstance().getConfig().getUserDataSave();

            Disposable subscribe = Zennelia.Account()
                    .getShopCartList(DataCenterManager.INSTANCE.getServerDomainObject().get("databox") + "/api/shop_cart/list",
                            new Zennelia.ParamsBuilder()
                                    .build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Consumer<ShopCartListResponse>() {
                        @Override
                        public void accept(ShopCartListResponse shopCartListResponse) throws Exception {
                            if (shopCartListResponse != null && shopCartListResponse.isSuccess() &&
                                    shopCartListResponse.getData() != null) {

                                for (ShopCartListResponse.ShopCartItem shopCartItem : shopCartListResponse.getData()) {
                                    if (shopCartItem != null && !TextUtils.isEmpty(shopCartItem.getData())) {
                                        try {
                                            CartData singleCartData = UpdateOrderManager.getInstance().getSingleCartData(shopCartItem.getData());
                                            if (singleCartData != null) {
                                                SessionHelper.INSTANCE.insertCartData(singleCartData);
                                            }
                                        } catch (Exception e) {
                                            L.e("解析shop_cart/list数据失败: " + e.getMessage());
                                        }
                                    }
                                }
                            }
                            listener.success();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            L.e("恢复挂单失败: " + throwable.getMessage());
                            listener.error();
                        }
                    });
            disposable.add(subscribe);
        } catch (Exception e) {
            listener.error();
        }
    }

    public void startSync(boolean b) {
        startSync(b, null);
    }

    /**
     * Starts a Timer whose background thread calls startSync(false) every INTERVALS_TIME, the
     * first time after one full interval; for example, 5000 ms gives runs at 5 s, 10 s and 15 s.
     * The run flag makes repeat calls do nothing until stop runs.
     */
    public void startup() {
        if (run) {
            return;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                startSync(false);
            }
        };
        timer.schedule(timerTask, INTERVALS_TIME, INTERVALS_TIME);
        run = true;
    }

    /**
     * Clears run and the pending requests and cancels the timer. A cancelled Timer cannot be
     * rescheduled, which is why startup creates a new one.
     */
    public void stop() {
        disposable.clear();
        run = false;
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Reads the cart sync period in seconds from the config and restarts the timer with it. For
     * example, 30 gives 30000 ms, while 0 or a negative value falls back to 5000 ms. The timer
     * ends up running even if it was stopped before.
     */
    public void updateIntervalsTime() {
        int cartSyncTime = DataManager.getInstance().getConfig().getCartSyncTime();
        if (cartSyncTime <= 0) cartSyncTime = 5;// 服务器没给，就默认5
        stop();
        INTERVALS_TIME = cartSyncTime * 1000;
        startup();
    }

    /**
     * Uploads the local cart when it has changed or forceCover is set. Every skip case still
     * reports success to the listener, so callers waiting on the upload can carry on. The skip
     * cases are: DataManager.hasKey is false, the databox domain is empty, the app runs in the
     * background, or inModeReload or getRoamStatus is true.
     */
    @SuppressLint("CheckResult")
    public void startSync(boolean forceCover, UploadDataListener uploadDataListener) {
        if (!DataManager.getInstance().hasKey()) {
            uploadCallBack(true, uploadDataListener);
            return;
        }
        /** 无databox 也不去请求 **/
        String userDataSave = DataCenterManager.INSTANCE.getServerDomainObject().get("databox");
        if (TextUtils.isEmpty(userDataSave)) {
            uploadCallBack(true, uploadDataListener);
            return;
        }
        if (AppInitHelper.INSTANCE.isRunBackground()) {
            uploadCallBack(true, uploadDataListener);
            return;
        }
        if (DataManager.getInstance().inModeReload() || MMKVHelper.INSTANCE.getRoamStatus()) {
            uploadCallBack(true, uploadDataListener);
            return;
        }
        try {
            // Removing the previous listener-less sync from the composite disposes it, so an
            // upload still waiting is dropped in favour of this one.
            if (syncDisposable != null) {
                disposable.remove(syncDisposable);
            }
            Disposable subscribe = Observable.create(new ObservableOnSubscribe<Tuple2<Boolean, Zennelia.ParamsBuilder>>() {
                @Override
                public void subscribe(ObservableEmitter<Tuple2<Boolean, Zennelia.ParamsBuilder>> emitter) throws Exception {
                    Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
                    // The cart is serialised only when the stream is subscribed, so the upload
                    // reflects the cart as it is at that moment.
                    String json = JsonUtils.getInstance().objectToJson(SessionHelper.INSTANCE.getCurrentCartData());
                    boolean checkCartDataMd5 = DataManager.getInstance().checkCartDataMd5(json);
                    Map<String, String> shoppingCartData = new HashMap<>();
                    // needUpdate is true when checkCartDataMd5 returns false for this JSON, or
                    // when forceCover asks for an upload regardless; when it is false, an empty
                    // builder is emitted.
                    boolean needUpdate = !checkCartDataMd5 || forceCover;
                    if (needUpdate) {
                        Logger.e("UpdateOrderManager:%s", "保存购物车数据");
                        // The payload's data parameter is a JSON object whose shoppingCartData
                        // field holds the cart JSON, GZIP-compressed and hex-encoded; this is the
                        // form that getSingleCartData decodes.
                        shoppingCartData.put("shoppingCartData", GZIPUtil.compressHex(json));
                        paramsBuilder.put("data", JsonUtils.getInstance().objectToJson(shoppingCartData));
                        if (forceCover) {
                            // force=1 is sent only for forced covers.
                            paramsBuilder.put("force", "1");
                        }
                    }
                    emitter.onNext(new Tuple2<>(needUpdate, paramsBuilder));
                    emitter.onComplete();
                }
            }).concatMap(new Function<Tuple2<Boolean, Zennelia.ParamsBuilder>, ObservableSource<Response>>() {
                @Override
                public ObservableSource<Response> apply(Tuple2<Boolean, Zennelia.ParamsBuilder> paramsBuilderTuple2) throws Exception {
                    if (paramsBuilderTuple2._1) {
                        // Before saving, order items not in the shop cart are cleared and the
                        // request parameters are written to the journal. The JSON being sent was
                        // built from the cart before this cleanup.
                        Shopcart.getInstance().clearOrderItemAndColorOrderItemNotInShopCart();
                        JournalHelper.INSTANCE.appendJournal("log_android", JsonUtils.getInstance().objectToJson(paramsBuilderTuple2._2.build()));
                        return Zennelia.Account()
                                .saveCartData(userDataSave + "/api/data/save",
                                        paramsBuilderTuple2._2.build())
                                ;
                    } else {
                        // 这里只是为了在后面的 subscribe 能够回调成功，需要返回一个 此泛型的数据，其实也没啥意义的
                        return Observable.create(new ObservableOnSubscribe<Response>() {
                            @Override
                            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                                Response response = new Response();
                                emitter.onNext(response);
                                emitter.onComplete();
                            }
                        });
                    }
                }
            })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Consumer<Response>() {
                        @Override
                        public void accept(Response response) throws Exception {
                            // Any emitted response counts as success; its content is not checked.
                            reportUploadResult(UpdateOrderManager.this, true, uploadDataListener);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            reportUploadResult(UpdateOrderManager.this, false, uploadDataListener);
                            throwable.printStackTrace();
                        }
                    });
            // Only listener-less syncs, such as the timer's, are kept so that the next sync can
            // cancel them.
            if (uploadDataListener == null) {
                syncDisposable = subscribe;
            }
            disposable.add(subscribe);
        } catch (Exception e) {
            // Synchronous failures while building the pipeline report failure instead of
            // propagating.
            uploadCallBack(false, uploadDataListener);
            e.printStackTrace();
        }
    }
}
