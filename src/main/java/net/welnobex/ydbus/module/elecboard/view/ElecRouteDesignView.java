package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Route planning form (older e-board) with its history.
 */
public interface ElecRouteDesignView extends BaseView {

    void showHistory(List<RouteDesignHistory> historyList);
}
