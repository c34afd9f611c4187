/*
 * Describes one stop in a ticket's detail, with name, ids, coordinates, a selection flag, on/off
 * marker and ticket type.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointStopDetail extends BaseBean {

    public String stopName;
    public String otherStopId;
    public boolean isSelected;
    public double stopLat;
    public double stopLng;
    public int isOnAndOff;
    public int type;//车票类型, 0 预约班， 1 常规班车
    public long id;

}
