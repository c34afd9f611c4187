/*
 * Carries a single public UserOrder field, order, on top of the apibean BaseModel.
 */
package net.welnobex.ydbus.bean.apibean.response;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.bean.apibean.BaseModel;

public class CancelReservationTicketResult extends BaseModel {

   public UserOrder order;
}
