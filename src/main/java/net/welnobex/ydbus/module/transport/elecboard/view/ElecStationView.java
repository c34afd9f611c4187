/*
 * Station screen callbacks, each delivering lists: stations, real-time line details, and passing
 * lines split into a first and a second list.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecStationView extends BaseMvpView {
    void onLikeStationLoad(List<BusStation> stations);

    void onRealTimeBusLoaded(List<BusLineDetail> busLineDetails);
    /**
     * 经过该站的线路列表
     */
    void onPassStationLineLoad(List<BusLineDetail> firstLines, List<BusLineDetail> secondLines);
}
