package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Upcoming buses of a line at one station (older e-board).
 */
public interface ElecScheduleView extends BaseView {

    void onLoadFinished();

    void showRealTimeBuses(List<RealTimeBus> buses);
}
