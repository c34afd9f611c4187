/*
 * Holds the image URL and label shown for one appointment-list row.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleAppointBusBean extends BaseBean {
  public String imgUrl;
  public String label;
}
