/*
 * Generic push envelope whose type and event strings classify a payload of type T.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public class PushMessage<T> extends BaseModel {
    public String type;
    public String event;
    public T data;

    @Override
    public String toString() {
        return "PushMessage{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                '}';
    }
}
