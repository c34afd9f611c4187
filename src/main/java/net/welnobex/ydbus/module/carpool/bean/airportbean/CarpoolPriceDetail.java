/*
 * Price breakdown nested in an area price quote. It has the same twelve fields as the cost
 * breakdown, minus the demand id, couponPrice and actualPay, and it has no URL builder.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarpoolPriceDetail extends BaseBean {
    public int carpoolPriceId;
    public double startingPrice;
    public double startingMileage;
    public double longDistanceMileage;
    public double priceFactor;
    public double mileageFee;
    public double longDistanceMileageFee;
    public int passengerNum;
    public double totalPrice; //总单价
    public int priceType;
    public double fastCarEstimatedPrice;
    public double mileage;
}
