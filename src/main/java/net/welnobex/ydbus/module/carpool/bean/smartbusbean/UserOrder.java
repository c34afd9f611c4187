/*
 * Holds the line, stations, times, checker, bus and ticket details of one order as plain public
 * fields for display. getItemType returns the type field unchanged, so the order type alone
 * decides the list item type.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 订单实体模型
 */

public class UserOrder extends BaseModel implements MultipleEntity {

    public int id; //订单id

    public String lineNo;

    public int checkTicketType;//取票方式

    public int status; //状态

    public int type;  //订单类型

    public int ticketId; //车票id

    public String checkmanName;

    public String checkmanPhoneNum;

    public String identifyCode;

    public int lineId; //线路ID

    public int lineplanId;

    /**
     * Arrival times and ticketTime are kept as strings, and nothing here parses them.
     */
    public String onArrivalTime;

    public String onStationName;

    public String offArrivalTime;

    public String colorStr;

    public String colorName;

    public String offStationName;

    public String driverName;

    public String busNo;

    public String offStationId;

    public String onStationId;

    public int orderId;//订单编号:80

    public String passengerName;//乘车人:
    //取票日期
    public String ticketDateStr;

    public double ticketPrice;//票价:10,其中学生票:10

    /*发车时间 2016-08-26 9:15*/
    public String ticketTime;

    public String ticketTimeStr;

    public String statusStr;

    public String qrCodeStr;

    public String openTimeStr;

    @Override
    public int getItemType() {
        // Returns type as it is, with no mapping or range check.
        return type;
    }
}
