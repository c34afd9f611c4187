/*
 * Carries the list of ShuttleAppointBusBean items that the school-list request delivers to the
 * view.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleAppointBusMainResultBean extends BaseBean {
    public List<ShuttleAppointBusBean> shlcLableList;
}
