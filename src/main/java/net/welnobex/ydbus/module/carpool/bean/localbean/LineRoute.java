/*
 * Route update for a trip plan: the driver, the station being approached, the current coordinates,
 * the direction segments, the type of the next station and message bookkeeping.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class LineRoute extends BaseBean {

	public long driverId; // 查询id
	public long linePlanId; //车程id
	public long arriveStationId; //站点id
	public double curLat; // 当前纬度
	public double curLng; // 当前经度
	public List<RouteNode> tmcsResList; //当前方向段集合，
	/**
	 * 0 means the next stop is a station and 1 means the trip reaches its end point.
	 */
	public int nextStationType; // 	下一站类型 0-代表站点 1-代表到达终点
	public String msgId; // 消息Ack
	/**
	 * Carried with msgId; nothing in this class orders messages by it.
	 */
	public long sequenceNum;
	public long userId;
	public int userType;

	@Override
	public String toString() {
		return "LineRoute{" +
				"driverId=" + driverId +
				", linePlanId=" + linePlanId +
				", arriveStationId=" + arriveStationId +
				", curLat=" + curLat +
				", curLng=" + curLng +
				", tmcsResList=" + tmcsResList +
				", nextStationType=" + nextStationType +
				", msgId='" + msgId + '\'' +
				", sequenceNum=" + sequenceNum +
				", userId=" + userId +
				", userType=" + userType +
				'}';
	}
}
