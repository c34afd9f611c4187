package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 首页订单  CanceledSelf(-10, "取消"),
 * Deleted(-5, "删除"),
 * Created(10, "创建"),
 * Impact(20, "暂停订单"),
 * Matched(30, "已匹配"),
 * RideSharing(40, "拼乘中"),
 * DrivingToStation(41, "开往站点"),
 * PickUp(42, "开始接乘客"),
 * Boarding(43, "确认上车"),
 * Alighting(44, "确认下车"),
 * ReceiveEnd(45, "结束接乘客"),
 * Paid(50, "已支付"),
 * NotPaid(60, "未支付");
 */
public class IndexOrder extends BaseBean {
    public String orderNo;
    public int orderId;
    public int userId;
    public int remainingWaitingTime;
    public int carpoolMode;
    public String maxWaitPayTime;
    public int maxWaitPayTimeSecond;
    public int status;
    public int carpoolDemandId;
}
