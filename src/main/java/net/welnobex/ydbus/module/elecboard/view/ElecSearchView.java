package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Search of places, stations and lines (older e-board) with its history.
 */
public interface ElecSearchView extends BaseView {

    void showSearchResults(List<Address> addresses, List<BusStation> busStations, List<BusLine> busLines);

    void showSearchHistory(List histories);
}
