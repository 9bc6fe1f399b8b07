package com.solriro.zennelia.common.rxBus;

/**
 * The app's event (code plus optional data) as posted on the libraries' RxBus.
 */
public class BaseEvent<T> extends net.selderix.mcxd.event.BaseEvent<T> {

    public BaseEvent(int eventCode) {
        super(eventCode);
    }

    public BaseEvent(int eventCode, T data) {
        super(eventCode, data);
    }
}
