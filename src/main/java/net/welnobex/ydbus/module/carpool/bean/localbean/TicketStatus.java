package net.welnobex.ydbus.module.carpool.bean.localbean;

/**
 * Groups here reuse the same numbers with different meanings. For example, 1 is STATUS_UNCHECKED,
 * STATUS_CALLING_CAR and STATUS_CITYPOOL_WAITON, and 11 is both STATUS_TICKET_OVERDUE and
 * STATUS_UNVALID. Compare a status only with constants from the group that fits the ticket kind.
 */
public interface TicketStatus {
    /**
     * 订单状态
     *  0：未支付
     *    1：待检票（已支付，待上车）
     *    2：行程中（检票成功，待下车）
     *    3：已取消
     *    4：已退款的（未检票）的
     *    5：已退款（已检票）的
     *     6：已完成
     *     7：已过期（没支付，没发车过期）
     *     8：返回首页（状况：已支付，待上车，还没发车，检票设备显示已检票，此时要改支付单状态为已检票，并且对应改变选座单流水号的可用状态，退款时有用）
     */
    //待检票
    int STATUS_UNCHECKED = 1;
    //已取消
    int STATUS_CANCELED = 3;
    //已完成
    int STATUS_END = 6;
    //车票已过期
    int STATUS_TICKET_OVERDUE = 11;

    //未付款
    int STATUS_UNPAID = 0;
    //预定中
    int STATUS_CALLING_CAR = 1;
    //已检票 预约成功
    int STATUS_CHECKED = 2;
    //取消行程
    int STATUS_CANCEL_THE_TRIP = 3;
    //退款中
    int STATUS_REFUND = 4;
    //已退款
    int STATUS_REFUNED = 5;
    //完成行程
    int STATUS_FINISH_THE_TRIP = 6;
    //已过期/行程中
    int STATUS_OVERDUE = 7;
    //等待上车
    int STATUS_DRIVER_ARRIVED = 8;
    //司机取消行程状态情况下 线路故障
    int STATUS_FAULT_UNREFUND = 9;
    //司机取消行程状态情况下 线路故障/已退款
    int STATUS_FAULT_REFUNDED = 10;
    //无效
    int STATUS_UNVALID = 11;

    //不出行
    int STATUS_NO_TRIP = 21;    //不出行，涉及逻辑：转地铁、出租车、私家车


    //取消行程分5种情况：成功；前填写完理由；前点击下一步；中、后打电话取消
    //执行退款状态：退款中、退款成功、退款失败；

    //=======================转换成Code==================================================

    //等待上车
    int STATUS_WAITING_ABOARD = 20;
    //司机已点击上车
    int STATUS_WAITING_ABOARD2 = 22;
    /**
     * Citypool statuses run 0 to 5 and overlap the codes above.
     */
    int STATUS_CITYPOOL_WAITORDER = 0;
    int STATUS_CITYPOOL_WAITON = 1;
    int STATUS_CITYPOOL_ARRIVED = 2;
    int STATUS_CITYPOOL_GOING = 3;
    int STATUS_CITYPOOL_CANCELD = 4;
    int STATUS_CITYPOOL_DONE = 5;






    //线网错误状态
    int STATUS_NO_BUS = 100;
    int STATUS_SYSTEM_CANCEL = 101;

    //调度原因
    int MATCH_TYPE_1 = 1;
    int MATCH_TYPE_2 = 2;
    int MATCH_TYPE_3 = 3;
    int MATCH_TYPE_4 = 4;
    //需要派车
    int MATCH_TYPE_5 = 5;
    //周边线路中没有可以优化的合适线路
    int MATCH_TYPE_6 = 6;

    /**
     * These reuse 7, 8 and 9 from the ticket statuses above.
     */
    int STATUS_DRIVER_CANCEL_BY_CLIENT = 7;
    int STATUS_DRIVER_CANCEL_THE_TRIP = 9;

    int STATUS_BACK_MAIN = 8;
}
