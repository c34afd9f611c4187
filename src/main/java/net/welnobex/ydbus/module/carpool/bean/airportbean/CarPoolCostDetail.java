/*
 * Holds the fare breakdown for a carpool demand: starting price and mileage, per-kilometre factor,
 * long-distance surcharge, coupon and amount actually paid. It can also write all fifteen fields
 * out as a URL query string.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarPoolCostDetail extends BaseBean {
    public int carpoolPriceId;
    public int carpoolDemandId;
    public double mileage;
    public double startingPrice;
    public double startingMileage; //（公里）
    public double longDistanceMileage;//（公里）
    public double priceFactor; //（元/公里）
    public double mileageFee;
    public double longDistanceMileageFee;
    public int passengerNum;
    public double couponPrice; //（元
    public double actualPay;//（元）
    public double totalPrice; //（元）
    public int priceType;
    public double fastCarEstimatedPrice;//（元）

    /**
     * Builds the query in a fixed order, starting with "?actualPay=" and joining the other fields
     * with "&". No URL encoding is done, since every value is a number. Doubles go through
     * Double.toString: actualPay 12.5 with carpoolPriceId 3 gives
     * "?actualPay=12.5&carpoolPriceId=3&...", 20 prints as "20.0", and values of 10 million or
     * more print in exponent form such as "1.0E7". Because the string starts with "?", it fits
     * only onto a URL that has no query part yet.
     */
    public String getUrlParams() {

        String actualPay = "?actualPay=" + this.actualPay;
        String carpoolPriceId = "carpoolPriceId=" + this.carpoolPriceId;
        String couponPrice = "couponPrice=" + this.couponPrice;
        String fastCarEstimatedPrice = "fastCarEstimatedPrice=" + this.fastCarEstimatedPrice;
        String longDistanceMileage = "longDistanceMileage=" + this.longDistanceMileage;
        String longDistanceMileageFee = "longDistanceMileageFee=" + this.longDistanceMileageFee;
        String mileage = "mileage=" + this.mileage;
        String mileageFee = "mileageFee=" + this.mileageFee;
        String passengerNum = "passengerNum=" + this.passengerNum;
        String priceFactor = "priceFactor=" + this.priceFactor;
        String priceType = "priceType=" + this.priceType;
        String startingMileage = "startingMileage=" + this.startingMileage;
        String startingPrice = "startingPrice=" + this.startingPrice;
        String totalPrice = "totalPrice=" + this.totalPrice;
        String carpoolDemandId = "carpoolDemandId=" + this.carpoolDemandId;

        return actualPay
                + "&" + carpoolPriceId
                + "&" + couponPrice
                + "&" + fastCarEstimatedPrice
                + "&" + longDistanceMileage
                + "&" + longDistanceMileageFee
                + "&" + mileage
                + "&" + mileageFee
                + "&" + passengerNum
                + "&" + priceFactor
                + "&" + priceType
                + "&" + startingMileage
                + "&" + startingPrice
                + "&" + totalPrice
                + "&" + carpoolDemandId;
    }

}
