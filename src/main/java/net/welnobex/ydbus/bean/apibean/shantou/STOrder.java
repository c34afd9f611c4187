/*
 * Rental order summary with prices kept as integer hundredths; getDeposit, getOrderPrice and
 * getTail return them as doubles divided by 100.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class STOrder extends BaseBean {

    public boolean hasIntermediateSite;
    public boolean swithH5Pay;

    public int rentType;
    public String rentTypeDisplay;
    public String rentOrderNo;
    public long rentOrderId;
    public int orderPrice;
    public int deposit;
    public int tail;
    public String originName;
    public String destinationName;
    public int status;
    public String statusDisplay;
    public int tradeType;
    public String tradeTypeDisplay;
    public String returnTime;
    public String departureTime;
    public int passengerNum;
    public int cityId;
    public String depositPayDeadline;
    public String createTime;
    public int tripType ;
    public String tripTypeDisplay;
    /**
     * A double, so it can hold a value such as 1.5.
     */
    public double days;
    public int bizType;
    public String userId;

    /**
     * Example: deposit 30000 gives 300.0; the 1.00 multiply leaves it unchanged, and the int field
     * itself stays in hundredths.
     */
    public double getDeposit() {
        return (double) deposit * 1.00 / 100;
    }

    public double getOrderPrice() {
        return (double) orderPrice * 1.00 / 100;
    }

    public double getTail() {
        return (double) tail * 1.00 / 100;
    }

}
