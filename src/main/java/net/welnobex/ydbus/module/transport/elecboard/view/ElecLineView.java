/*
 * Line screen callbacks covering static details, real-time buses with station names and traffic,
 * the trail, the reminder state and the favorite type.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecLineView extends BaseMvpView {
    void onLineStaticInfoLoad(BusLineDetail body);

    void onRealTimeBusLoad(List<RealTimeBus> value, List<String> stationName, List<Traffic> traffic);

    /**
     * Receives the int id of a reminder that was set. Deleting a reminder reports through
     * onDeleteRemindSuccess with no id.
     */
    void onRemindSetSucess(int remindId);

    void onDeleteRemindSuccess();

    /**
     * Reports an existing reminder as two ints: the reminder id and the id of its station.
     */
    void onHasSetRemindStationLoad(int id, int remindStationId);

    void onBusLineTrailLoad(List<BusStation> stations, List<RouteNode> routeNodes);

    void onCanWaitRealBusHandled(List<RealTimeBus> value);

    void onFavoriteTypeLoad(int favoriteType);
}
