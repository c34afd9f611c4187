/*
 * Lists assigned ShanTouBus entries alongside a hasAssignBus flag that is set independently of the
 * list.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class BusInfo extends BaseBean {

    public List<ShanTouBus> busInfoList;
    public boolean hasAssignBus;
}
