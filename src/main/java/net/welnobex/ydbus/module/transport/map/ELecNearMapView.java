/*
 * Callbacks through which the map presenter hands back its results: recommended, local and passing
 * lines, a line trail, nearby stations and real-time buses. Only the recommended-line and
 * real-time loads have their own failure callbacks, while a passing-line failure arrives as a null
 * list.
 */
package net.welnobex.ydbus.module.transport.map;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.module.base.BaseMvpView;

/**
 * 电子站牌/附近页面扩展功能
 */
@Deprecated
public interface ELecNearMapView extends BaseMvpView {
    void onRecommendLineLoad(List<BusLineDetail> lines);

    void onRecommendLineLoadFail();

    void onLocalLineLoad(List<BusLineDetail> lines);

    void onLineTrailLoad(BusLineTrailResponse.Body body);

    void onNearbyStationLoad(List<BusStation> stations);

    void onNearByRealTimeLoad(List<BusLineDetail> lines, BusStation stationClicked);

    void onRealTimeInfoLoad(List<RealTimeBus> busList);

    void onRealTimeInfoLoadFail();
}
