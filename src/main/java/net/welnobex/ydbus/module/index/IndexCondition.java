/*
 * Request parameters for home-screen lookups: map coordinates plus two flags that decide how the
 * results are used.
 */
package net.welnobex.ydbus.module.index;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class IndexCondition extends BaseCondition {
    public double lat;

    public double lng;

    public boolean isCurrentLocation = false; //区分手动移动地图还是当前定位

    public boolean isStart = false;//起点or终点
}
