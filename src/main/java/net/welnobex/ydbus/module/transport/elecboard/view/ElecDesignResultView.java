/*
 * Receives two kinds of planning result from its presenter: route-design results as one list and
 * trip-plan responses as another.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecDesignResultView extends BaseMvpView {

    void onRouteDesignLoaded(List<RouteDesignResult> body);

    void showTripPlanSuccess(List<TripPlanRes> tripPlans);
}
