/*
 * Cancel request naming the order, its parent center order and a cancel type code.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentRouteCancelBody extends BaseBean{

    public int cancelType;
    public String orderId;
    public String parentCenterOrderId;

}
