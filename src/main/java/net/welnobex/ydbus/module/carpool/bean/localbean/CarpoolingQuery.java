/*
 * Carpool query state: the maximum wait-for-payment time and its countdown, mode, status, order
 * ids and the remaining wait time.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public class CarpoolingQuery extends BaseModel {
	public String maxWaitPayTime;//最大等待支付时间
	public int maxWaitPayTimeSecond;//倒计时

	public int carpoolMode;
	public int status;

	public int orderId;
	public int carpoolDemandId;
	public int remainingWaitingTime;//等待剩余时间
	public String orderNo;


}
