/*
 * Refund type, time and amount; getRefundPrice divides the integer refundPrice by 100, so 2550
 * returns 25.5.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RefundInfo  extends BaseBean {

    public int refundType;
    public String refundTypeDisplay;
    public int refundPrice;//租车所需的退款金额
    public String refundTime;//租车所需的退款时间

    public double getRefundPrice(){
        return (double)refundPrice*1.00/100;
    }
}
