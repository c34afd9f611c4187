/*
 * Paging request for the route list; RoutePresenter passes its bizType, index and size, which
 * defaults to 10 rows.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class RouteCondition extends BaseCondition {
    public int size = 10;
    public int index;
    public int bizType;
}
