/*
 * Wraps a list of nearby lines.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttlePassLine extends BaseBean {
    public List<ShuttleLine> nearbyList;
}
