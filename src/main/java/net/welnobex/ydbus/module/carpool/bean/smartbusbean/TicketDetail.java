/*
 * Carries the full detail of one ticket: line, shift, boarding and alighting stations, codes,
 * passengers, seats, and server-set flags for giving, printing, refunding and changing. The lists
 * of opened and unused tickets nest further TicketDetail objects. The inner Passenger and Station
 * classes hold per-person and per-stop data. None of its fields carry Gson annotations.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 车票详情
 */
public class TicketDetail extends BaseModel {

    public String lineId;

    public String ticketTime;  //上车时间

    public String colorStr;

    public String startStationName;

    public String endStationName;

    public String lineNo;  //线路编号

    public String driverName;

    public String busNo;

    public String qrCode;

    public String identifyCode;

    public String ticketNum;  //乘车人车票编号

    public String status;

    public String orderId;

    public String openCodeTime;

    public String linePlanId;

    public String ticketDate;   //车票日期

    public String isExpired;

    public String cannotGiveReason;

    /* 是否打印单票 */
    public boolean isSztTicket;

    /**
     * Holds further TicketDetail objects, so one detail can contain others. unusedTicketList has
     * the same shape.
     */
    public List<TicketDetail> openTicketList;

    public List<TicketDetail> unusedTicketList;

    public String ticketId;

    public String checkTicketType;

    public List<Passenger> ticketPrintUserList;

    public String userId;

    public String ticketPrintId;

    public int ticketSize;

    public Station onStation;

    public Station offStation;

    public List<String> sztCard;

    /* 车上座位号 */
    public List<String> openTicketSeatList;

    public List<String> unusedTicketSeatList;

    public String serialNum;

    public boolean canGive;  // 是否可以转赠

    public boolean canOpenTicket; // 是否可以打印单票

    public String ticketType;

    public boolean canRefund;

    public boolean isRefunded; // 是否已退款

    public boolean canAlter;

    public boolean canCancelReservation;

    public boolean isRepurchase;

    public boolean isOtherGive;//是否接受转赠

    public String lineType; // 车票类型 定班 or 其他

    public String lineMode;

    public boolean isTicketExpried() {
        try {
            // Boolean.parseBoolean returns true only for the text true, ignoring case. Null or any
            // other text gives false.
            return Boolean.parseBoolean(isExpired);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Passenger and Station are non-static inner classes, so each instance is tied to an enclosing
     * TicketDetail. Creating one from outside needs an existing TicketDetail.
     */
    public class Passenger extends BaseModel {
        public String contactIdNo;
        public String contactName;
    }

    public class Station extends BaseModel {
        public String stationId;
        public String stationName;
        public String arriveTime;
    }

}
