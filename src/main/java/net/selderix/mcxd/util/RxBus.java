package net.selderix.mcxd.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import net.selderix.mcxd.event.BaseEvent;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus. post reaches the current subscribers of the event's type; postSticky also
 * keeps the last event of each class, which a later toObservableSticky subscriber gets first.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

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

    /** Posts only when someone listens, so an event nobody waits for is dropped. */
    public static void postWithCheck(Object event) {
        RxBus bus = getInstance();
        if (bus.bus.hasObservers()) {
            bus.post(event);
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Lets Kotlin callers write post(BaseEvent(code)) without naming the data type. */
    public void post(BaseEvent<Object> event) {
        post((Object) event);
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public void postSticky(BaseEvent<Object> event) {
        postSticky((Object) event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        Observable<T> observable = bus.ofType(eventType);
        Object event = stickyEvents.get(eventType);
        if (event == null) {
            return observable;
        }
        return observable.startWith(eventType.cast(event));
    }

    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }
}
