/*
 * Bean for adding or updating an arrival reminder station, holding the station id, its name and a
 * type code.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

/**
 * description: TH-接送站，添加/更新提醒站点的bean
 */
public class ArrivalRemind extends BaseModel {
	public int stationId;//提醒站点id
	public String stationName;//提醒站点名称
	public String type = "";//站点类型（站点上下：01；上车：10；下车：11 ）

	/**
	 * Prints stationId under the label id.
	 */
	@Override
	public String toString() {
		return "ArrivalRemind{" +
				"id=" + stationId +
				", stationName='" + stationName + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
