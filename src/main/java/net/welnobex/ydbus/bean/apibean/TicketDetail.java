/*
 * Describes one ticket: its line, its boarding and alighting Station, the check method, QR code,
 * passengers, and flags for giving, refunding, altering and reopening. Several values arrive as
 * strings, and isTicketExpried turns the isExpired text into a boolean. openTicketList and
 * unusedTicketList nest further TicketDetail objects of the same shape.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

/**
 * 车票详情
 */
public class TicketDetail extends BaseModel {

    public List<String> sztCard;
    public int ticketSize;

    public String endStationName;    //线路终点站
    public String lineNo;//线路编号：线路调度提供的线路对应的编号

    public String lineId;      //线路编号
    public String linePlanId;  //排班id
    public String lineType;      //线路类型：0-定制线路 1-专线调度
    public String lineMode;    //线路模型：0-动态班次 1-固定班次 2-周期班次 3-厂区驻点 99-其他
    public String startStationName; //线路起点站

    public String orderId;

    public String serialNum;//备注：线路调度提供线路的编号
    public String ticketDate;    //有效日期
    public String ticketId;
    public String ticketNum;
    public String ticketTime;   //乘车日期


    public Station offStation;
    public Station onStation;

    /**
     * Station and Passenger are inner, non-static classes, so each needs an enclosing TicketDetail
     * instance.
     */
    public class Station extends BaseModel {
        public String arriveTime;     //到站时间
        public String stationId;     //站点ID
        public String stationName;     //站点名称
    }

    public String ticketPrintId; //车票ID
    public String status;        //2表示车票已检票，3表示退票
    public String isExpired;     //是否已过期，字符型 true/false
    public String checkTicketType;     //检票方式1-人工检票2-语音播报3-动态码二维码4-乘车码二维
    public String identifyCode;
    public String qrCode;       //车票二维码
    public String openCodeTime;
    public String ticketType;

    public String cannotGiveReason;
    public boolean canGive;
    public boolean canRefund;
    public boolean canAlter;

    //乘车人
    public List<Passenger> ticketPrintUserList;
    public class Passenger extends BaseModel {
        public String contactIdNo;
        public String contactName;
    }

    public boolean isOtherGive; //是否赠送车票
    public boolean canCancelReservation; //是否可取消预约

    public boolean isSztTicket; //是否是开通的深圳通车票
    public boolean isRepurchase; //是否可以复购
    public boolean isRefunded; //是否已经退款
    public boolean canOpenTicket; //是否可以开通

    public String busNo;         //车牌号
    public List<String>               unusedTicketSeatList;//已约座位集合
    public String driverName;  //驾驶员
    /**
     * Nested entries share this class, so each has its own openTicketList and unusedTicketList
     * fields too.
     */
    public List<TicketDetail>        openTicketList;//已开通车票集合
    public List<String>               openTicketSeatList; //已开通座位集合
    public List<TicketDetail> unusedTicketList; //同天同线路下所有未使用车票[包含当期车票](支持分享)
    public String       busTypeImg;//车型图片地址

    /**
     * The color is kept as a raw string and is not parsed here.
     */
    public String colorStr; //标签字体及背景色值(16进制)


    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; null, "false" or any
     * other text, such as "1", gives false.
     */
    public boolean isTicketExpried() {
        try {
            return Boolean.parseBoolean(isExpired);
        } catch (Exception e) {
            return false;
        }
    }
}
