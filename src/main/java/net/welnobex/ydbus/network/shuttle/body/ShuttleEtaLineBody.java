/*
 * Names a line, an int opIdx and a stop id, and extends BaseBean rather than BaseBody.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleEtaLineBody extends BaseBean {
    public String lineId;
    public int opIdx;
    public String stopId;
}
