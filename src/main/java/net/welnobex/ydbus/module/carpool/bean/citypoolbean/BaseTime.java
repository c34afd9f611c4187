/*
 * Carries one point in time as epoch milliseconds and turns it into display strings: today and
 * tomorrow labels, month-day text with a weekday, hour and minute text, and dates as yyyy-MM-dd.
 * It also truncates the time to the top of its hour. The formatters are built per instance, so
 * they use the device's default time zone and locale. Several methods take an explicit millisecond
 * argument instead of the stored timestamp. The picker classes PickTime, PickTimeHour and
 * PickTimeSecond extend it.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BaseTime extends BaseBean {
	public long timestamp;
	private final SimpleDateFormat sdfHHmm = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat sdfHH = new SimpleDateFormat("HH");
	private final SimpleDateFormat sdfMMdd = new SimpleDateFormat("MM月dd日");
	private final SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * displayType is copied from type once, at construction, so both start as 2; assigning type
	 * later does not change displayType.
	 */
	public int type = 2;
	public int displayType=type;

	public String getFormatDate() {
		// The today and tomorrow checks run before the month-day formatting, so those two days
		// never show a date.
		if (TimeUtil.isToday(timestamp)) {
			return "今天";
		} else if (TimeUtil.isTomorrow(timestamp)) {
			return "明天";
		} else {
			return sdfMMdd.format(new Date(timestamp));
		}
	}

    String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	public String getFormatDateWeek() {
		if (TimeUtil.isToday(timestamp)) {
			return "今天";
		} else if (TimeUtil.isTomorrow(timestamp)) {
			return "明天";
		} else {
            Date currDate = new Date(timestamp);

            Calendar cal = Calendar.getInstance();
            cal.setTime(currDate);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // weekDays directly; for example Monday gives 2 - 1 = 1, which is 周一.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
			return sdfMMdd.format(currDate) + " " + weekDays[w];
		}
	}

	public String getFormatHH() {
		// Builds a new formatter on each call instead of reusing sdfHH, and yields the 24-hour
		// hour with two digits, from 00 to 23.
		return new SimpleDateFormat("HH").format(new Date(timestamp));
	}

	public String getFormatMM() {
		return new SimpleDateFormat("mm").format(new Date(timestamp));
	}

	public String getFormatTime() {
		return sdfHHmm.format(new Date(timestamp));
	}

	public String getFormatYYYYMMDD(long ms) {
		return sdfyyyyMMdd.format(new Date(ms));
	}

	/**
	 * Clears minutes, seconds and milliseconds in the default time zone; for example 14:37:12.500
	 * becomes 14:00:00.000 on the same day.
	 */
	public long getHourTimeStamp() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public String getFormatTime(long ms) {
		return sdfHHmm.format(new Date(ms));
	}

	public String getFormatYYYYMMDD() {
		return sdfyyyyMMdd.format(new Date(timestamp));
	}

	/**
	 * Date reads the argument as epoch milliseconds, and the result is only the two-digit minute
	 * of that instant.
	 */
	public String getFormatMM(long sencond) {
		return new SimpleDateFormat("mm").format(new Date(sencond));
	}

}
