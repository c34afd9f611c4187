/*
 * Holds the daily operation hours as HH:mm strings and turns the start or end time into epoch
 * milliseconds for today, in the default time zone.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * description:运营时间
 */
public class OperationTime extends BaseBean {
	public String startTime;
	public String endTime;//运营结束时间
	public String curTime;//当前时间


	/**
	 * Joins today's date to endTime and parses the result; for example 22:30 becomes today at
	 * 22:30. If endTime is null or not in HH:mm form the parse fails, and the current time is
	 * returned instead.
	 */
	public long getEndTimeMills() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String sTime = today + " " + endTime;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			return format.parse(sTime).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}


	/**
	 * Same steps as getEndTimeMills, but for startTime, with the same fallback to the current time
	 * when parsing fails.
	 */
	public long getStartTimeMills() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String sTime = today + " " + startTime;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			return format.parse(sTime).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}

}
