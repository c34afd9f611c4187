/*
 * Holds the three trip-plan base URLs and picks one at class load: the factory host when isF() is
 * true, otherwise the test host when isT() is true, otherwise the dev host.
 */
package net.welnobex.ydbus.network.tripplan;

import net.welnobex.ydbus.base.Constants;

public class TripPlanUrl extends Constants {

    public static final String HOST_TRIP_PLAN_DEV  = "https://devtoc.transit.example/bus-zuul/trip-plan-api/trip-plan-api/";
    public static final String HOST_TRIP_PLAN_TEST = "https://qatoc.transit.example/bus-zuul/trip-plan-api/trip-plan-api/";
    public static final String HOST_TRIP_PLAN_FACTORY = "https://www.transit.example/bus-zuul/trip-plan-api/trip-plan-api/";
    public static final String HOST_TRIP_PLAN      =
            Constants.isF() ? HOST_TRIP_PLAN_FACTORY : (Constants.isT() ? HOST_TRIP_PLAN_TEST : HOST_TRIP_PLAN_DEV);
}
