package net.welnobex.ydbus.bus.event;

/**
 * {@link CancleRideEvent} for every business type (bizType 0), under the name the older screens post.
 */
public class RideCancelEvent extends CancleRideEvent {

    public RideCancelEvent() {
        super(0);
    }
}
