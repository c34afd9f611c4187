/*
 * Server data for rebooking a ticket: the schedules it may change to, plus its schedule ID, rider
 * count and check type.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShuttleTicketChangeCalender extends BaseModel {
    /* 班车ID */
    public String scheduleId;
    /* 乘车人数 */
    public int passengerNum;
    /* 校验票：1：正常搭乘，2:学生乘坐 */
    public int checkTicketType;
    /* 可改签班次日历 */
    public List<ShuttleSchedule> scheduleList;
}
