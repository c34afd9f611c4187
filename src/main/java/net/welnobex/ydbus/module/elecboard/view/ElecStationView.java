package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * One station (older e-board): the lines through it, their buses and similar stations.
 */
public interface ElecStationView extends BaseView {

    void showRelevanteLines(List<BusLineDetail> detailList);

    void refreshRelevanteLines(List<BusLineDetail> list);

    void showLikeStations(List<BusStation> busStations);
}
