/*
 * Picks the line-planning base URL once, at class load: isF() selects the factory host, otherwise
 * isT() selects the test host, otherwise the dev host is used. All three end in '/', as Retrofit's
 * baseUrl requires.
 */
package net.welnobex.ydbus.network.lineplanning;

import net.welnobex.ydbus.base.Constants;

public class LinePlanningUrl extends Constants {
    public static final String HOST_LINE_PLANNING_DEV = "https://devtoc.busapp.example/ydbus-line-planning/";
    public static final String HOST_LINE_PLANNING_TEST = "https://qatoc.busapp.example/ydbus-line-planning/";
    public static final String HOST_LINE_PLANNING_FACTORY = "https://www.busapp.example/ydbus-line-planning/";
    public static final String HOST_LINE_PLANNING = isF() ? HOST_LINE_PLANNING_FACTORY
            : isT() ? HOST_LINE_PLANNING_TEST : HOST_LINE_PLANNING_DEV;
}
