/*
 * Holds line identifiers, extending BaseCondition; LineDetailContract's collect and unCollect take
 * it as their argument.
 */
package net.welnobex.ydbus.module.user.route.detail;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class LineDetailCondition extends BaseCondition {
    public String linePlanId;
    public String lineId;
    public String lineType;
    public String ticketPrintId;
    public String routeId;
}
