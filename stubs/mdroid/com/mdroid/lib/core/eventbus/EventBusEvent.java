// Stands in for the com.mdroid library (not served): an int-typed event with an optional extra, posted on greenrobot's EventBus.
package com.mdroid.lib.core.eventbus;

public class EventBusEvent {
    private final int type;
    private final Object extra;

    public EventBusEvent(int type) {
        this(type, null);
    }

    public EventBusEvent(int type, Object extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "EventBusEvent{type=" + type + ", extra=" + extra + "}";
    }

    public interface INotify {
        void onNotify(EventBusEvent event);
    }
}
