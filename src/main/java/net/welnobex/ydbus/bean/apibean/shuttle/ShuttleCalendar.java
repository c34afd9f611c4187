/*
 * Represents one day in a shuttle booking calendar: the date as a yyyy-MM-dd string with its
 * price, sale status and seat counts. The entry reports a selected or unselected row type for a
 * multi-type list. Every date helper goes through getDate, which parses the string again on each
 * call and then formats or compares the result. A parse failure yields the current moment, so the
 * helpers then describe today instead of throwing.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import android.content.Context;
import android.text.TextUtils;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * 班车日历保存一日的状态
 */

public class ShuttleCalendar extends BaseBean implements MultipleEntity {
    public static final int TYPE_UNSELECTED = 0;// 未选中
    public static final int TYPE_SELECTED = 1;// 选中
    public String lineId;//线路id
    public int price;
    public String date;//日期
    public boolean isSelected = false;
    public int status;//是否可售 1可预约 4不可预约
    public int inventory;// 余票 (-1:不可购买,0:已售罄,>0 余票)
    public int ticketStatus ;// 剩余充值券
    public int ticketCount = 1;//预约数量
    public String scheduleId;//方案ID
    public int lineBusinessType;
    public String lined;
    public int favor = 0;
    public int isSubscribe;// 0:否,1:是
    public int isGroup;// 0:否,1:是，0-排卡，1-拼车
    public int baseCarpoolSuccessNum;//多少人成功拼车
    public int hasCarpoolNum;
    public long roundTripDiscountPrice;//往返优惠票价(单位:分)
    public int originPrice;//原始票价(单位:分)
    public boolean reverseLineCoupon;//往返优惠券
    public int seatNum;//可用座位数
    public int validNum;//在有效时间内的座位数

    @Override
    public int getItemType() {
        // A selected row needs both isSelected and an inventory of 0 or more. With inventory -1 a
        // selected day still reports TYPE_UNSELECTED, while a sold-out day (0) can show as
        // selected.
        return isSelected && inventory > -1 ? TYPE_SELECTED : TYPE_UNSELECTED;
    }

    /**
     * 获取Date类型时间，解析失败时返回当前时间
     *
     * @return
     */
    public Date getDate() {
        Date time = null;
        try {
            String format = "yyyy-MM-dd";
            // parse(String) needs only a matching prefix, so text after the day, such as a time of
            // day, is ignored.
            time = new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            time = new Date();
        }
        return time;
    }

    /**
     * 获取日期时间 月日
     * String format="MM月dd日";
     *
     * @return MM月dd日
     */
    public String getMonthAndDay() {
        Date time = getDate();
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(time);

    }

    /**
     * 获取MYD格式时间 xxxx年xx月xx日
     *
     * @return xxxx年xx月xx日
     */
    public String getMYD() {
        Date time = getDate();
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(time);

    }

    /**
     * 获取MYD格式时间 xxxx-xx-xx
     *
     * @return xxxx-xx-xx
     */
    public String getMYD2() {
        Date time = getDate();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);

    }

    /**
     * 获取带0模式的月份
     *
     * @return xx月
     */
    public String getMonth() {
        Date time = getDate();
        return new SimpleDateFormat("MM月", Locale.getDefault()).format(time);

    }

    /**
     * 获取带0模式的月份
     *
     * @return xx
     */
    public String getMonth2() {
        Date time = getDate();
        return new SimpleDateFormat("MM", Locale.getDefault()).format(time);

    }

    /**
     * 获取带0模式的日 xx
     * String format="dd";
     *
     * @return xx
     */
    public String getDay() {
        Date time = getDate();
        return new SimpleDateFormat("dd", Locale.getDefault()).format(time);
    }

    /**
     * 获取年月 xxxx年xx月
     * String format="yyyy年MM月";
     *
     * @return xxxx年xx月
     */
    public String getYearAndMonth() {
        Date time = getDate();
        return new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(time);
    }

    /**
     * @return 星期名称
     */
    public String getWeek(Context context) {
        int dayOfWeek = getDayofWeek();
        // The resource array is indexed 0 to 6 from getDayofWeek, so it needs at least seven
        // entries, with index 0 read for Sunday.
        String[] week = context.getResources().getStringArray(R.array.week_label);
        return week[dayOfWeek];
    }

    /**
     * 获取星期几
     */
    public int getDayofWeek() {
        // An empty or null date returns 0, the Sunday index, without parsing.
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        Date time = getDate();
        if (time != null) {
            Date date = new Date(time.getTime());
            calendar.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6. For
        // example, a Monday yields 2 - 1 = 1.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public boolean isPassToday() {
        // Formatting the current time and parsing it back cuts it to midnight of today in the
        // default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        boolean isPassToday = false;
        try {
            Date todayDate = new SimpleDateFormat("yyyy-MM-dd").parse(today);
            // True only for a day strictly before today: yesterday gives a difference of
            // 86,400,000 ms and returns true, today gives 0 and returns false, and future days
            // give negative values.
            isPassToday = (todayDate.getTime() - getDate().getTime()) > 0;
        } catch (ParseException ignored) {
        }
        return isPassToday;
    }


    /**
     * TimeUtil decides whether the day is tomorrow or the day after, and each gets its own fixed
     * label. Any other day, including today, gets the weekday label, and every result then ends
     * with the month and day text.
     */
    public String getFormatDate(Context context) {
        if (TimeUtil.isTomorrow(getDate().getTime())) {
            return "明天" + " " + getMonthAndDay();
        } else if (TimeUtil.isAfterTomorrow(getDate().getTime())) {
            return "后天" + " " + getMonthAndDay();
        } else {
            return "周" + getWeek(context) + " " + getMonthAndDay();
        }
    }

}
