/*
 * Describes one stop of an on-demand line, with coordinates, name, external id and an on/off type.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointBuyStop extends BaseBean {
    public long id;
    public double stopLat;
    public double stopLng;
    public String stopName;
    public String otherStopId;
    public Integer type;//类型，0：上车点，1：下车点
}
