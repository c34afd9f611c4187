package net.welnobex.ydbus.module.search.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Real-time bus map: nearby stations, their lines, a line's trail and its buses.
 */
public interface ElecNearView extends BaseView {
    void startRecommend();

    void pauseRefresh();

    void showLineTrail(BusLineTrailResponse.Body body);

    void showRealTimeBuses(List<RealTimeBus> realTimeBuses);

    void clearRealTimeBuses();

    void showNearStations(List<BusStation> stationList);

    void showStationRealTime(List<BusLineDetail> lineDetails, BusStation station);

    void showLineList(List<BusLineDetail> lineDetails);

    void hideLines();
}
