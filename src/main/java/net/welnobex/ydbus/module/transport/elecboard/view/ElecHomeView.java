/*
 * Home screen callbacks for local and real-time line lists and an issued event. A station search
 * reports either a station list or an error, each through its own method.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecHomeView extends BaseMvpView {
    void onLocalLineLoad(List<BusLineDetail> localLine);

    void onRealTimeBusLoaded(List<BusLineDetail> realTimeBus);

    void onActivityLoad(IssuedEvent issueEvent);

    void onStationSearched(List<BusStation> body);

    void onStationSearchError();
}
