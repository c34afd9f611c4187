/*
 * Bean for one map point on a carpool route, with station data, coordinates and sort order, plus
 * two flag tests built on its int fields.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.MyLocation;

/**
 * description:副驾运力推荐车程列表-CarpoolPoint
 */

public class CarpoolPoint extends BaseBean {

	public int stationId; // 站点id
	public int stationUserType;
	public String stationName; // 站点名称
	public double lng; // 地图点经度
	public double lat; // 地图点纬度
	public int isDriverPoint;
	public int sortNum; // 用来排序的，序号不一定连续
	public int pointAttr; // 车站属性

	public String pointName;//  	地图点名称，目前为省略地址
	public MyLocation location; // 城市顺风车地址
	public String id; // 	用于避免站点重复时显示异常问题
	public int onOffType;

	/**
	 * True only when the flag is exactly 1; every other value, including the default 0, counts as
	 * false.
	 */
	public boolean isDriverPoint() {
		return isDriverPoint == 1;
	}

	/**
	 * The default pointAttr of 0 reports true, so a point is treated as on a station unless the
	 * server sends another value.
	 */
	public boolean isOnStation() {
		return pointAttr == 0;
	}
}
