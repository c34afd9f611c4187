/*
 * Data holder for one ticket's trip details: trip status, prices, on and off stations, bus and
 * driver data, and contact numbers. It also holds the action buttons, the chosen earliest and
 * latest times, and a nested expected-arrival record. Money values are doubles and commentScore is
 * a float. hasAppraise and hasComplaint are int flags, not booleans, so callers compare them with
 * numbers.
 */
package net.welnobex.ydbus.module.citybus.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.TicketButton;

public class CityBusTicketBean extends BaseBean {

    public int tripStatus;
    public double serviceFee;
    public double refundPrice;
    // 判断是否已点评过
    public int hasAppraise;
    public int onAreaId;
    public int offAreaId;
    public int navigateTo;
    public String navigateToDesc;
    public String tripStatusDesc;
    public String customerPhoneNum;
    public String safePhoneNum;
    public String busNo;
    public String busImage;
    public String busColor;
    public Station onStation;
    public Station offStation;
    public int passengerNum;
    public int ticketId;
    public double discountPrice;
    public float commentScore;
    public double realPrice;
    public String departTimeStr;
    public int busId;
    public String driverName;
    public String driverImageUrl;
    public TripArriveTimeRes expectArriveTimeRes;
    public int totalOrderNum;
    public double totalPrice;
    public int hasComplaint;
    public String code;
    public List<TicketButton> buttons;
    public String chooseEarliestTime;
    public String chooseLatestTime;
    public String driverPhoneNum;


    /**
     * Expected-arrival record for the bus. arriveStationId is a String, while ticketId here is an
     * int.
     */
    public class TripArriveTimeRes extends BaseBean {
        public String busNo;
        public String arriveTime;
        public int timeDiff;
        public int ticketId;
        public String arriveStationId;
        public int arriveType;
    }
}
