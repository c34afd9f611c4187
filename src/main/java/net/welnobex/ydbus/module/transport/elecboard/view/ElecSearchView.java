/*
 * Callbacks driven by ElecSearchPresenter: fuzzy query results as three lists, and search history
 * as one raw, untyped list.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecSearchView extends BaseMvpView {

    /**
     * ElecSearchPresenter fills the third parameter, named realTimeBus, from the response's
     * lineList.
     */
    void onStationFuzzyQuerySuccess(List<Address> address, List<BusStation> busStation, List<BusLine> realTimeBus);

    void onHistoryLoaded(List histories);
}
