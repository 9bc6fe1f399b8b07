/*
 * Carries an int event code plus an optional payload of any type. Both stay mutable after
 * construction, and a receiver tells events apart by the code.
 */
package net.selderix.mcxd.event;

public class BaseEvent<T> {

    private T data;
    /**
     * Without a code argument this is Event.EVENT_DEFAULT (10000), and data stays null.
     */
    private int eventCode = Event.EVENT_DEFAULT;

    public BaseEvent() {

    }

    public BaseEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public BaseEvent(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

}
