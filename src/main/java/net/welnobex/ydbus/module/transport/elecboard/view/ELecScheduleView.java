/*
 * Schedule screen callbacks: one for a failed schedule load, one that receives a list of real-time
 * buses.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ELecScheduleView extends BaseMvpView {
    void onScheduleLoadFail();

    void onCanWaitRealBusHandled(List<RealTimeBus> canWaitBus);
}
