/*
 * Wraps a Route with the requesting user's id, copying the route's apply count and applied flag
 * into top-level fields beside it.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.table.Route;

public class CrowdfundingRoute extends BaseModel {
    @Expose
    public Route route;
    @Expose
    public String applyUserCount;
    @Expose
    public String userId;
    @Expose
    public boolean isApplied;

    /**
     * Takes applyUserCount and isApplied from the route at call time; route must be non-null.
     */
    public static CrowdfundingRoute format(Route route, String userId) {
        CrowdfundingRoute crowdfundingRoute = new CrowdfundingRoute();
        crowdfundingRoute.route = route;
        crowdfundingRoute.applyUserCount = route.applyUserCount;
        crowdfundingRoute.isApplied = route.isApplied();
        crowdfundingRoute.userId = userId;
        return crowdfundingRoute;
    }

    /**
     * Keeps input order and gives every route the same userId; an empty list yields an empty list.
     */
    public static List<CrowdfundingRoute> formatRoutes(List<Route> routes, String userId) {
        List<CrowdfundingRoute> list = new ArrayList<>();
        for (Route route : routes) {
            list.add(format(route, userId));
        }
        return list;
    }
}
