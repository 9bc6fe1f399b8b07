package com.solriro.zennelia.common.rxBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The libraries' event bus. A plain event reaches the subscribers of the moment; a sticky event is
 * also kept (the last one of each code) and handed to every later sticky subscriber.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<BaseEvent> bus = PublishSubject.<BaseEvent>create().toSerialized();
    private final Subject<BaseEvent> stickyBus = PublishSubject.<BaseEvent>create().toSerialized();
    private final Map<Integer, BaseEvent> stickyEvents = new LinkedHashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(BaseEvent event) {
        bus.onNext(event);
    }

    public void postSticky(BaseEvent event) {
        synchronized (stickyEvents) {
            stickyEvents.put(event.getEventCode(), event);
        }
        stickyBus.onNext(event);
    }

    public Observable<BaseEvent> toObservable() {
        return bus;
    }

    /** The kept sticky events first, then each new one. */
    public Observable<BaseEvent> toStickyObservable() {
        List<BaseEvent> kept;
        synchronized (stickyEvents) {
            kept = new ArrayList<>(stickyEvents.values());
        }
        return Observable.fromIterable(kept).concatWith(stickyBus);
    }
}
