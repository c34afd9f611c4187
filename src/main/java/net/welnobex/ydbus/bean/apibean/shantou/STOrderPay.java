/*
 * Payment result for a rental order; getPrice divides the integer price by 100, so 0, which the
 * field comment marks as payment success, returns 0.0.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class STOrderPay extends BaseBean{

    public long rentOrderId;
    public int price;//0 表示支付成功
    public int status;
    public String statusDisplay;
    public String depositPayDeadline;
    public String originName;
    public String destinationName;
    public List<ShanTouBus> busInfoList;//已分配司机

    public double getPrice(){
        return (double)price*1.00/100;
    }
}
