/*
 * Helpers for RxJava streams: a transformer that subscribes upstream on the io scheduler and
 * delivers on the Android main thread, and two subscriptions to the RxBus singleton, one for plain
 * and one for sticky events.
 */
package net.selderix.mcxd.util;

import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.BaseEventSticky;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /** Work on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Events arrive on the main thread, and errors are only printed. The caller owns the returned
     * Disposable and must dispose it to stop receiving.
     */
    public static Disposable receiverEvent(Consumer<BaseEvent> consumer) {
        return RxBus.getInstance().toObservable(BaseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }

    /**
     * Same as receiverEvent, but it listens on the bus's sticky stream for BaseEventSticky.
     */
    public static Disposable receiverStickyEvent(Consumer<BaseEventSticky> consumer) {
        return RxBus.getInstance().toObservableSticky(BaseEventSticky.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }
}
