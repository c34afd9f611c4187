/*
 * Line trail screen callbacks, fed in three parts: static line details, real-time buses paired
 * with a traffic list, and the station list paired with route nodes.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecLineTrailView extends BaseMvpView {
    void onLineStaticInfoLoad(BusLineDetail body);

    void onRealTimeBusLoad(List<RealTimeBus> body, List<Traffic> traffic);

    void onBusLineTrailLoad(List<BusStation> stations, List<RouteNode> data);
}
