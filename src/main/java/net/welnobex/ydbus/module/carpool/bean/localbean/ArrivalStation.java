/*
 * Arrival notice for a station on a trip plan, holding the wait time, the arrival type, a message
 * id and an ack.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import android.text.TextUtils;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ArrivalStation extends BaseBean{
	public long linePlanId;
	public long stationId;// 站点id
	public String arriveStationName;
	public int waitTime;//预计等待时间，作为自动消息的一部分
	/**
	 * The types are 0 for arrival, 1 for getting ready to board and 2 for boarding by scanning the
	 * code.
	 */
	public int arriveType;//到站类型（0-到站，1-准备上车，2-上车请刷码）
	public String messageId;
	public String ack;
	@Override
	public String toString() {
		return "ArrivalStation{" +
				"linePlanId=" + linePlanId +
				", stationId=" + stationId +
				", arriveStationName='" + arriveStationName + '\'' +
				", waitTime=" + waitTime +
				", arriveType=" + arriveType +
				", messageId='" + messageId + '\'' +
				", ack='" + ack + '\'' +
				'}';
	}

	/**
	 * Returns an empty string instead of null, so callers can show the result directly.
	 */
	public String getArriveStationName(){
		return TextUtils.isEmpty(arriveStationName) ? "" :arriveStationName;
	}
}
