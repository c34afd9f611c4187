/*
 * Fields sent to the carpool query when a travel request card is clicked: the line, the plan, the
 * stations, the seat counts, the order and the request ids, the start time, the payment state and
 * the price.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

/**
 * description: CE-出发数为0时线程一级页面点击出行需求卡片时，调用拼车查询接口，新增接口中需要传递的字段的javabean
 */
public class CarpoolMessage extends BaseModel {
	public int lineId;//路线id
	public int linePlanId;//车程id
	public int onStationId;//上车站点id
	public int offStationId;//下车站点id
	public int lackNum;//剩余可预订座位数
	/**
	 * Includes the current user in the count.
	 */
	public int hasNum;//已预定人数，包括自己
	public int totalNum;//总派车数量
	public int orderId;//订单id
	public int requestId;//用户出行需求ID
	public String startTime;//出发时间，时分秒
	public boolean hasPaid;
	public double orderPrice;
	public int passengerNum;//乘客数量

	/**
	 * Prints every field except hasPaid.
	 */
	@Override
	public String toString() {
		return "CarpoolMessage{" +
				"lindeId=" + lineId +
				", linePlanId=" + linePlanId +
				", onStationId=" + onStationId +
				", offStationId=" + offStationId +
				", lackNum=" + lackNum +
				", hasNum=" + hasNum +
				", totalNum=" + totalNum +
				", orderId=" + orderId +
				", requestId=" + requestId +
				", startTime='" + startTime + '\'' +
				", orderPrice=" + orderPrice +
				", passengerNum=" + passengerNum +
				'}';
	}
}
