/*
 * One car type offered in a rental package with its deposit, seat count, description, cancellation
 * rule text and image; isLastPosition is a plain flag defaulting to false.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentCarDetail extends BaseBean{
    public int carTypeId;//车型的ID
    public int carFee;//租车所需的定金
    public int seatNum;//可乘坐的人数
    public int rentCarCatetory;
    public String carTypeDesc;//车型的描述
    public String remark;//取消规则
    public String allowCancelTime;//允许退款的时间串
    public String carImgUrl;
    public String cancelType;

    public boolean isLastPosition;
}
