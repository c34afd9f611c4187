/*
 * Carries the choices made on the shuttle ticket-purchase screen, such as schedule, stops,
 * calendar days, passengers, coupon and price, to the presenter methods that take it. Most values
 * are public fields written and read directly. Only the period id and the total price go through
 * accessors.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public class ShuttleBuyTicketCondition extends BaseCondition {
    public int type;
    public String scheduleIdStr;
    public String subScheduleId;
    public ShuttleStop onStop;
    public ShuttleStop offStop;
    public String scheduleTime;
    public String lineName;
    public String userCouponId;
    public ShuttleCalendar subCalendar;
    public List<ShuttleCalendar> ticketCalendars;
    public String linedId;
    /**
     * This flag and the period id below are set separately, and nothing here keeps them consistent
     * with each other.
     */
    public boolean isReversePeriodTicket = false;//是否周期返程票
    private int periodId;//返程周期票id
    /**
     * Starts at one passenger, with an empty list of passengers. Nothing here ties this count to
     * the list size or to the id string below.
     */
    public int passengerNum = 1;
    public List<ShuttlePassenger> passengers = new ArrayList<>();
    public String passengerIds;//乘车人ids String类型
    public int bizType;
    public int cityId;
    public int comFromGroup;
    /**
     * Defaults to 0 until the setter is called.
     */
    private double totalPrice = 0;

    public ShuttleBuyTicketCondition() {

    }


    public int getPeriodId() {
        return periodId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
