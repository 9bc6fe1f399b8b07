/*
 * Keeps local startup settings and the product and SKU catalogue refreshed from the server.
 * startup schedules a repeating RTC alarm that starts UpdateBaseDataService every INTERVALS_TIME,
 * and stop cancels it. startSync applies the activeUpdate throttle, fetches startup info and
 * applies it, then runs productSync, which pages through the catalogue and follows each later page
 * with syncAggregatePay. All requests share one CompositeDisposable, so stop, and each startSync
 * that reaches the request, dispose any request still running.
 */
package net.selderix.mcxd.service.backgroundSync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.NewProductResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBaseListener;
import net.selderix.mcxd.service.remainwork.UpdateWorkTimeManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.util.DataUtils;
import net.selderix.mcxd.util.RxUtils;

public class UpdateBaseDataManager {
    /**
     * The single eagerly created instance; run, activeUpdate and the alarm fields are shared by
     * every caller of getInstance.
     */
    private static final UpdateBaseDataManager instance
            = new UpdateBaseDataManager();

    /**
     * Guards startup and stop, so the alarm is scheduled at most once and cancelled only after it
     * was scheduled.
     */
    private boolean run = false;
    PendingIntent pendingIntent;


    /**
     * Serves as the alarm's first delay, as its repeat period and as the activeUpdate throttle
     * window in startSync.
     */
    private static final long INTERVALS_TIME = 1200000; // 20 minutes
    /**
     * Epoch milliseconds at which activeUpdate was last set to true; reset to 0 when the flag is
     * cleared.
     */
    private long activeTime;
    private boolean activeUpdate = false;
    AlarmManager alarmManager;


    /**
     * Holds every request this class starts; clear() in syncNotProgress and stop disposes all of
     * them, including a product sync or aggregate-pay request still in flight.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    private UpdateBaseDataManager() {
    }

    /**
     * Builds the request for one page of 200 items; utime is read from DataManager on each call
     * rather than fixed once per sync.
     */
    private Map<String, String> configSyncParams(int page) {
        return new Zennelia.ParamsBuilder()
                .put("utime", DataManager.getInstance().getUtime())
                .put("page", page)
                .put("page_num", 200)
                .put("data_format", "array")
                .build();
    }

    public static UpdateBaseDataManager getInstance() {
        return instance;
    }

    /**
     * Only a successful response is applied: the grayscale host map when present, the language,
     * the work time and the startup data, then a product sync with no listener. Failures are only
     * printed, so no product sync follows them.
     */
    private void syncNotProgress(Context context) {
        // Disposes any request still pending from an earlier sync before this one starts.
        disposable.clear();
        Disposable subscribe = Zennelia.Account()
                .sync(new Zennelia.ParamsBuilder()
                        .put("version", "2.74.4")
                        .put("project", "42")
                        .put("new_mask_token", 1)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(startupResponse -> {
                    if (startupResponse.isSuccess()) {
                        if (startupResponse.getStartupInfo().getGrayscale() != null) {
                            // The grayscale value is a JSON string, parsed into a Map<String,
                            // Object> with the Gson returned by GsonFactory.createGsonFixMap.
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeGrayscaleHost(GsonFactory.createGsonFixMap().fromJson(startupResponse.getStartupInfo().getGrayscale(), type));
                        }
                        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeLanguage();
                        UpdateWorkTimeManager.getInstance().getWorkTime(false);
                        DataManager.getInstance().onStartup(startupResponse.getVersion(), startupResponse, false);
                        // Runs after DataManager.onStartup, so the catalogue sync starts only once
                        // the startup data has been handed over.
                        productSync();
                    }
                }, Throwable::printStackTrace);

        disposable.add(subscribe);
    }

    private void productSync() {
        productSync(null);
    }


    /**
     * Notifies the caller's listener, if there is one, after the page reporting isLast has been
     * stored.
     */
    private void syncSuccess(UpdateBaseListener updateBaseListener) {
        if (updateBaseListener != null) {
            updateBaseListener.productSync();
        }
    }

    public boolean isActiveUpdate() {
        return activeUpdate;
    }

    /**
     * Setting true stamps activeTime with the current time, which opens the throttle window
     * checked by startSync; false resets it to 0.
     */
    public void setActiveUpdate(boolean activeUpdate) {
        this.activeUpdate = activeUpdate;
        if (activeUpdate) {
            activeTime = System.currentTimeMillis();
        } else {
            activeTime = 0;
        }
    }

    /**
     * While activeUpdate is set, a call made within INTERVALS_TIME after it was set returns
     * without syncing and leaves the flag set. For example, if the flag was set at T, a call at
     * T+5 min is skipped and a call at T+25 min runs.
     */
    public void startSync(Context context) {
        if (activeUpdate) {
            if ((activeTime + INTERVALS_TIME) > System.currentTimeMillis()) {
                return;
            }
        }
        // Nothing is requested before Zennelia has been initialised.
        if (!Zennelia.hasInit()) {
            return;
        } else {
            syncNotProgress(context);
            // Once a sync has been requested the flag is cleared, so later calls are not throttled
            // until it is set again. When Zennelia is not initialised the flag is left as it was.
            setActiveUpdate(false);
        }
    }

    /**
     * Schedules the repeating alarm once; later calls return at once until stop runs.
     */
    public void startup() {
        if (run) {
            return;
        }
        alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(App.getContext(), UpdateBaseDataService.class);
        // Newer Android versions reject a PendingIntent without an explicit mutability flag.
        // Building it with request code 0 and this Intent yields the PendingIntent that stop later
        // cancels.
        pendingIntent = PendingIntent.getService(App.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // RTC does not wake the device, so a firing due while it sleeps is delivered once it
        // wakes. The first run is INTERVALS_TIME from now, for example 20 minutes after startup,
        // and then repeats every 20 minutes.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVALS_TIME, INTERVALS_TIME, pendingIntent);

        run = true;
    }

    public void stop() {
        if (!run) {
            return;
        }
        // Disposes pending requests before cancelling the alarm; cancel needs the PendingIntent
        // built in startup, which the run check guarantees exists.
        disposable.clear();
        run = false;

        alarmManager.cancel(pendingIntent);
    }

    /**
     * 获取聚合支付方式
     */
    public void syncAggregatePay() {
        // The returned payment list is stored through MMKVHelper; errors are discarded, and the
        // stored value is not touched.
        Disposable subscribe = Zennelia.Account()
                .getAggregatePay(new Zennelia.ParamsBuilder()
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(aggregatePayResponse -> {
                    MMKVHelper.INSTANCE.setAggregatePay(aggregatePayResponse.getAggregatePayments());
                }, throwable -> {
                });
        disposable.add(subscribe);
    }


    /**
     * Fetches page 1 and then the remaining pages, storing each page's goods and SKU headers and
     * rows through DataManager as it arrives. Whichever page reports isLast records its utime with
     * onUpdateSuccess and notifies the listener. An unsuccessful first page ends the sync
     * silently; an unsuccessful later page raises an error that stops the chain and is then
     * ignored.
     */
    public void productSync(UpdateBaseListener updateBaseListener) {
        Disposable subscribe = Zennelia.Product()
                .newSync(configSyncParams(1))
                .concatMap(productSyncResponse -> {
                    if (productSyncResponse.isSuccess()) {
                        DataManager.getInstance().onSyncProductAndSku(
                                productSyncResponse.getGoods_head_array(),
                                productSyncResponse.getSku_head_array(),
                                productSyncResponse.getGoods_array(),
                                productSyncResponse.getSku_array());
                        if (productSyncResponse.isLast()) {
                            DataManager.getInstance().onUpdateSuccess(productSyncResponse.getUtime());
                            syncSuccess(updateBaseListener);
                            return Observable.empty();
                        } else {
                            // Pages 2 to totalPage are requested after page 1; for example,
                            // totalPage 4 gives [2, 3, 4]. DataUtils.splitAry groups this list
                            // with 1 as its argument, and each group becomes one emission of the
                            // next concatMap.
                            List<Integer> rangeList = new ArrayList<>();
                            for (int i = 0; i < (productSyncResponse.getTotalPage() - 1); i++) {
                                rangeList.add(i + 2);
                            }
                            return Observable.fromIterable(DataUtils.splitAry(rangeList, 1));
                        }
                    } else {
                        return Observable.empty();
                    }
                })
                .concatMap(page -> {
                    // The requests within one group are merged, while concatMap runs the groups
                    // one after another in order.
                    List<Observable<NewProductResponse>> list = new ArrayList<>();
                    for (Integer p : page) {
                        list.add(Zennelia.Product().newSync(configSyncParams(p)));
                    }
                    return Observable.merge(list);
                }).map(productSyncResponse -> {
                    // Throwing here turns an unsuccessful page into an error that stops the
                    // remaining pages; the error consumer below discards it, so onUpdateSuccess is
                    // not called.
                    if (!productSyncResponse.isSuccess()) {
                        throw new RuntimeException(productSyncResponse.getMsg());
                    }
                    DataManager.getInstance().onSyncProductAndSku(
                            productSyncResponse.getGoods_head_array(),
                            productSyncResponse.getSku_head_array(),
                            productSyncResponse.getGoods_array(),
                            productSyncResponse.getSku_array());
                    if (productSyncResponse.isLast()) {
                        DataManager.getInstance().onUpdateSuccess(productSyncResponse.getUtime());
                        syncSuccess(updateBaseListener);
                    }
                    return productSyncResponse;
                }).compose(RxUtils.applySchedulers())
                .subscribe(s -> {
                    syncAggregatePay();
                }, e -> {
                });
        disposable.add(subscribe);
    }
}
