/*
 * Carries a complaint's ticket id, '#'-joined label ids and detail text from the screen to the
 * presenter.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class SmallBusComplaintCondition extends BaseCondition {
  public int ticketId;
  public String complaintLabel;
  public String detail;
}
