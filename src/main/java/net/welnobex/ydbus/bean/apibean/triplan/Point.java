/*
 * A bare latitude and longitude pair, used for route polyline points.
 */
package net.welnobex.ydbus.bean.apibean.triplan;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class Point extends BaseBean {
    /* 点纬度 */
    public double lat;
    /* 点经度 */
    public double lng;
}
