/*
 * Holds a created on-demand order: number, city, amounts, ticket id for later queries, business
 * type, operator, reservation limit, passenger count and whether a reserved order exists.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointOrderBean extends BaseBean {
    public String orderNo;
    public String cityName;//当前城市名
    public int orderPrice;
    public int totalAmount;
    public long appointmentTicketsId;//票务id（查询使用）
    public int bizType;
    public int cityId;
    /**
     * 公共交通公司ID
     */
    public int companyId;

    public String centerOrderId;

    public int maxReserveDays;

    public int realPrice;

    public int passengerNum;

    public boolean existReservedOrder;

}
