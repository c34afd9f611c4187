package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Route-plan detail (older e-board): the plan's bus legs with their live buses.
 */
public interface ElecDesignDetailView extends BaseView {

    void showBusLines(List<BusLineDetail> data);
}
