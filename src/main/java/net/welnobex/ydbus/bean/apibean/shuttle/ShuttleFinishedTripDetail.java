/*
 * Groups finished trips under one time value and its display text.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleFinishedTripDetail extends BaseBean {
    public long time;
    public String timeStr;
    public List<ShuttleTravel> list;

}
