/*
 * Holds the query parameters that the long-route presenter reads: an order id, a city id with
 * paging defaults, and a point picked on the map.
 */
package net.welnobex.ydbus.module.longroute.condition;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class LongRouteCondition extends BaseCondition {

    public String orderId;
    public int cityId;
    public int pageNo = 1;
    public int pageSize = 20;

    public double lng;//地图选择点经度
    public double lat;//地图选择点维度

}
