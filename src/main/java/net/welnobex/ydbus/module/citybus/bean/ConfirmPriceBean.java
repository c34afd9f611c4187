/*
 * Data holder for a price quote: final and fixed price as floats, the coupon reduction, usable
 * coupon count, a pricing type code and a start and end time. It extends the local BaseBean, not
 * the carpool one.
 */
package net.welnobex.ydbus.module.citybus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ConfirmPriceBean extends BaseBean {

    public float finalPrice;
    public float fixedPrice;
    public double couponReducePrice;
    public int usableCouponCount;
    public int calculatePriceType;
    public String startTime;
    public String endTime;
}
