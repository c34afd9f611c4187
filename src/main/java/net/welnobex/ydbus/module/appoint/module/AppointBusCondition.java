/*
 * Carries the position, city and order id that the appointment home presenter sends with its
 * requests.
 */
package net.welnobex.ydbus.module.appoint.module;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AppointBusCondition extends BaseCondition {

    public double lat;
    public double lng;
    public int cityId;
    public String orderId;
}
