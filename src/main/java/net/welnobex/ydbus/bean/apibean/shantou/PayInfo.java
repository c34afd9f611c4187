/*
 * Payment state of an order with amounts stored as integer hundredths; each price getter returns
 * its field divided by 100 as a double.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class PayInfo extends BaseBean{


    public int paymentType;
    public String paymentTypeDisplay;
    public int needPayPrice;
    public int orderPrice;
    public String payTime;
    public int payStatus;
    public int realPrice;
    public String depositPayDeadline;

    /**
     * For example needPayPrice 12345 returns 123.45; the multiplication by 1.00 leaves the value
     * unchanged.
     */
    public double getNeedPayPrice() {
        return (double) needPayPrice * 1.00 / 100;
    }

    public double getOrderPrice() {
        return (double) orderPrice * 1.00 / 100;
    }

    /**
     * Same scaling.
     */
    public double getRealPrice() {
        return (double) realPrice /100;
    }
}
