package net.welnobex.ydbus.module.carpool.bean.localbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class BookingMatchTrip extends BaseBean {

	public String lineTripId; // 乘车对象对应的加加校园行程id
	public int uplusLineId;//	加加校园行程 id
	public String startStationName; // 开始站点名称
	/**
	 * Coordinates arrive as strings and need parsing before map use.
	 */
	public String startLng; //开始站点经度
	public String startLat; // 开始站点纬度
	public String endStationName; // 结束站点名称
	public String endLng; // 结束站点经度
	public String endLat;//	 结束站点纬度
	public int startStationId;
	public int endStationId;
	public int tripDuration;//预计乘车时间（分钟）
	public int stationNum;//起点到终点的站点数
	public String arriveStartTime; // 预计到站起始（格式：HH:mm:ss）
	public String arriveEndTime; // 预计到站结束（格式：HH:mm:ss）
	public long distance; // 起点到终点的距离，米
	/**
	 * resultCode is a String, so compare it with "0" or "1", not with ints.
	 */
	public String resultCode; // 推荐 0，扩展为 1
	public boolean selected; // UI状态

}
