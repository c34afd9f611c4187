package net.welnobex.ydbus.event.model;

import com.baidu.location.BDLocation;

/**
 * A location fix for the screen that asked; {@link net.welnobex.ydbus.bus.event.LocationEvent} carries it.
 */
public interface LocationEvent {

    boolean isSuccess();

    String getRequester();

    BDLocation getLocation();
}
