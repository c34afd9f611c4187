/*
 * Describes one stop on a line detail, with coordinates, ids, type and two local flags for nearby
 * and selected.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointLineStop extends BaseBean {
    public String stopName;
    public double stopLng;
    public double stopLat;
    public String otherStopId;
    public int id;
    public int type;
    /**
     * true 为 附近站台
     */
    public boolean isNearbyStop = false;
    //是否选中
    public boolean isSelected;
}
