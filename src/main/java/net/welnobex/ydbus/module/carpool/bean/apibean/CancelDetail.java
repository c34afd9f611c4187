/*
 * Cancellation terms for one order: whether and how it can be cancelled, fee rate and flag, cancel
 * counts against the limit, the order's type and status, the self-cancel deadline, whether the
 * boarding stop is closed, and a support phone number.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CancelDetail extends BaseBean {
    public int areaId;
    public int cancelStatus; //可取消状态，1-不允许取消，2-当日取消需要手续费，3-使用取消机会，4-手续费取消,5-车到站后取消
    public String cancelFee; //取消提示语氛围图
    /**
     * Starts at -1, so a negative value means no rate was set; whether a fee applies is carried
     * separately by ishasFee.
     */
    public float cancelFeeRate = -1;//手续费率
    public boolean ishasFee;//true-有手续费；false-没有手续费
    public int todayCancelNum;
    public int monthAccountableCancelNum;
    public int monthCancelNum; //本月取消记次数
    public int maxCancelNum;  //最大可取消次数
    public int ticketId;
    public boolean hasUsedCoupon;
    public int type;    //取消单类型 1-立即单 2-预约单
    public int status;    //订单状态 0待支付，1待派单（立即单），2:待付款（预约单），3待上车，4行程中
    /**
     * Defaults to 1, the immediate-order case, when nothing sets it.
     */
    public int from = 1;    //1-立即单，2-乘后补付
    /**
     * limitTime is a raw string; the cut-off is not compared with the clock in this class.
     */
    public String limitTime; //用户自主取消最后时间，在这个时间前可以自主取消，超过这个时间后需要客服审核
    public int requestId;
    public int orderAppointment;
    public boolean abNormalStop;//上车点站点是否停运
    public String customerPhoneNum;//客服热线
}
