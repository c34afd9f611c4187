/*
 * Wraps a list of ShuttleEtaLineBody entries; the list is null until assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleEtaQueryBody extends BaseBean {
    public List<ShuttleEtaLineBody> linelist;
}
