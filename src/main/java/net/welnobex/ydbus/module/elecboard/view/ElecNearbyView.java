package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Nearby stations on the map (older e-board).
 */
public interface ElecNearbyView extends BaseView {

    void showStations(List<BusStation> stationList);
}
