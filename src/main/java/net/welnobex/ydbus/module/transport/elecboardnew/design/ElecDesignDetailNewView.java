/*
 * Callback the presenter uses to hand each successful poll's bus line details to the screen.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecDesignDetailNewView extends BaseMvpView {
    void onRealTimeInfoLoaded(List<BusLineDetail> result);
}
