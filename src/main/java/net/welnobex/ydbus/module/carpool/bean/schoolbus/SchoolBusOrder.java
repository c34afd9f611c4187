/*
 * School-bus order: identifiers, creation and payment times, several price and refund figures,
 * order status, ticket count and waiting-pay time, the line with its boarding and alighting
 * stations, and the tickets it holds.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.RouteStation;

public class SchoolBusOrder extends BaseBean {
    public String createTime;
    public double orderPrice;
    public int orderId;
    public String orderNo;
    public double orderRealPrice;
    public double refundPrice;
    public int refundTimes;
    public int bizType;
    public int orderStatus;
    public String createTimeStr;
    public int totalTicketNum;
    public double realPrice;
    public int waitPayTime;
    public String paymentType;
    public double ticketOncePrice;
    public LineDetail baseLineInfo;
    public RouteStation onStation;
    public RouteStation offStation;
    public List<SchoolBusTicket> ticketList;
    public boolean hasRefund;
    public String paymentTimeStr;
}
