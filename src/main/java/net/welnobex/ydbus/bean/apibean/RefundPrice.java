/*
 * Holds a refund amount, an order id and an int refund count.
 */
package net.welnobex.ydbus.bean.apibean;

/**
 * 获取退款金额
 */
public class RefundPrice extends BaseModel {
    public double refundPrice;
    public String orderId;
    public int refundTimes;
}
