/*
 * Event naming a ride cancellation, tagged with the business type passed to the constructor.
 */
package net.welnobex.ydbus.bus.event;

/**
 * 取消行程
 */

public class CancleRideEvent {

    public int bizType = 0;
    public CancleRideEvent(int bizType) {
        this.bizType = bizType;
    }
}
