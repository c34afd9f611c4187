package net.welnobex.ydbus.eventbus.event;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.response.TakeBusResponse;

/**
 * The ride line as the older screens read it; {@link net.welnobex.ydbus.bus.event.HasSetRideResponse}
 * carries it.
 */
public interface LineSelectedEvent {

    boolean hasSet();

    BusLineDetail getLineDetail();

    BusStation getRideStation();

    TakeBusResponse.Body getTakeBusBody();
}
