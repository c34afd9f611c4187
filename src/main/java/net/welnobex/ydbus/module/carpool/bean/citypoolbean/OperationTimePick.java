/*
 * Holds a picked date and a picked start and end time, and builds yyyy-MM-dd HH:mm:ss strings for
 * the earliest and latest times from them.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class OperationTimePick extends BaseBean {
	public String startTime;//所选开始时间
	public String endTime;//所选结束时间
	public long startDate;//所选日期
	public long startTimeMills;
	public long endTimeMills;
	public int type = 2;


	/**
	 * With startTime 08:30 the result is the picked date, a space, then 08:30:00; startTime is
	 * expected without seconds.
	 */
	public String getEarlierTime() {
		return getStartDate() + " " + startTime + ":00";
	}

	public String getLastestTime() {
		return getStartDate() + " " + endTime + ":00";
	}

	/**
	 * startDate is epoch milliseconds, formatted in the default time zone; the default of 0
	 * formats as the epoch date.
	 */
	public String getStartDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(startDate));
	}

	@Override
	public String toString() {
		return "OperationTimePick{" +
				"startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", startDate=" + getStartDate() +
				'}';
	}
}
