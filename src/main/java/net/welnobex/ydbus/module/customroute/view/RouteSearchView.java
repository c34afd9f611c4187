package net.welnobex.ydbus.module.customroute.view;

import java.util.List;

import net.welnobex.model.entity.CrowdfundingRoute;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Lines found between two places.
 */
public interface RouteSearchView extends BaseView {
    void showRoutes(List<Route> customRoutes, List<CrowdfundingRoute> crowdfundingRoutes, List<String> nearestStations);

    void openUserNeededRoute();
}
