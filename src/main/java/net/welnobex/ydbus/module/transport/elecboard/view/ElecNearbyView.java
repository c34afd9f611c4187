/*
 * One callback that hands a nearby-stations screen the station list its presenter loaded.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecNearbyView extends BaseMvpView {

    void onNearbyStationLoaded(List<BusStation> body);
}
