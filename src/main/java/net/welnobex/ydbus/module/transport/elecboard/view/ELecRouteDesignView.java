/*
 * Callback contract through which a route-design screen receives its loaded history list.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ELecRouteDesignView extends BaseMvpView {
    void onHistoryLoad(List<RouteDesignHistory> histories);
}
