/*
 * Deprecated view callback that receives a list of bus line details when real-time information
 * loads.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.module.base.BaseMvpView;

@Deprecated
public interface ElecDesignDetailView extends BaseMvpView {
    void onRealTimeInfoLoaded(List<BusLineDetail> realTimeBus);
}
