/*
 * Request parameters for a share, each held as a String that defaults to "".
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleShareCondition extends BaseCondition {

    public String lineId="";
    public String touristRouteId="";
    public String lineGroupId="";
    public String customLineId="";
    /**
     * Every id here starts as "", not null, so unset ones go out empty.
     */
    public String type="";
}
