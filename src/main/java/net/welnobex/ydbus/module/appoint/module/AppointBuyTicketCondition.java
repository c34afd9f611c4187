/*
 * Collects a ticket purchase request: boarding and alighting stops, departure time, city, line id
 * and passenger count, with defaults of leaving now and one passenger.
 */
package net.welnobex.ydbus.module.appoint.module;

import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AppointBuyTicketCondition extends BaseCondition {

    public AppointLineStop onStop;
    public AppointLineStop offStop;
    public String departTime;
    /**
     * 立即出发
     */
    public boolean isLeaveNow = true;
    public int cityId;
    /**
     * 乘车人数
     */
    public int passengerNum = 1;
    public long linedId;
}
