/*
 * Holds an airport shuttle order: the line plan, total and paid prices, ticket count, status and
 * the payment methods offered.
 */
package net.welnobex.ydbus.bean.apibean.airport;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场 订单实体
 */

public class AirportOrder extends BaseModel {
    public LinePlan linePlan;//机场航班班次信息

    public double totalPrice;//总价

    public double realPrice;//实际支付金额

    public String orderId;//订单id

    public String status;//订单状态,0：待支付，1：已支付,2：已关闭

    public int ticketNum;// 票数

    public List<PaymentType> paymentTypeList;// 支付方式对象

    /**
     * One payment method, with a flag for whether it can be used and a text reason.
     */
    public static class PaymentType extends BaseModel {
        public boolean isAvailable;
        public String paymentType;
        public String reason;
    }
}
