package net.welnobex.ydbus.module.riding.view;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * One ride's route: its stations, its buses on the map and the boarding guide.
 */
public interface RidingView2 extends BaseView {

    void showRoute(Route route);

    void showBuses(List<BusGpsEntity> busGpsList);

    void onEventIssued(IssuedEvent event);
}
