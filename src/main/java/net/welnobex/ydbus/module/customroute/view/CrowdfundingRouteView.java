package net.welnobex.ydbus.module.customroute.view;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * A line that is collecting applicants before it opens.
 */
public interface CrowdfundingRouteView extends BaseView {
    void showRoute(Route route);
}
