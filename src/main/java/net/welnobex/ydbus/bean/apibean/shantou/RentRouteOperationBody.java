/*
 * Request pairing an operation code with the ticket it applies to.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentRouteOperationBody  extends BaseBean {

    public int operation;
    public long ticketId;

}
