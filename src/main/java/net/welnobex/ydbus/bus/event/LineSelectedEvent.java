package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;

/**
 * The ride line as the older screens read it; {@link HasSetRideResponse} carries it.
 */
public interface LineSelectedEvent {

    boolean isSelected();

    BusLineDetail getLine();

    BusStation getStation();
}
