/*
 * Envelope for socket frames: type and event route a frame, data carries its payload, and toString
 * prints only the routing fields.
 */
package net.welnobex.ydbus.module.push;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class PushMessage<T> extends BaseModel {
    public String type;
    public String event;

    public T data;

    @Override
    public String toString() {
        return "PushMessage{" +
                "targetBizType='" + type + '\'' +
                ", event='" + event + '\'' +
                '}';
    }
}
