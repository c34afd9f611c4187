package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * One line (older e-board): ElecLineActivity shows its stations and buses, ElecLineTrailActivity
 * its trail on the map; each screen takes the results it shows.
 */
public interface ElecLineView extends BaseView {

    default void showLineDetail(BusLineDetail detail) {
    }

    default void setFavoriteType(int favoriteType) {
    }

    default void showStationBuses(List<RealTimeBus> buses, List<String> lineColors) {
    }

    default void showRealTimeBuses(List<RealTimeBus> buses) {
    }

    default void setRemindState(int position, int choice) {
    }

    default void updateRemindPosition(int position) {
    }

    default void clearRemind() {
    }

    default void showStationsAndRoute(List<BusStation> stations, List<RouteNode> routeNodes) {
    }

    default void showRealTimeBuses(List<RealTimeBus> buses, List<Traffic> trafficList) {
    }
}
