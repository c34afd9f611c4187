/*
 * Model of one ticket or scheduled ride, built from server JSON and shown as an item in a
 * multi-type RecyclerView list. Getters turn the raw time strings (yyyy-MM-dd HH:mm:ss, 19
 * characters) into short display pieces such as date, hour and minute, day of month and weekday.
 * getLineTypeBg builds a rounded badge background from the line's hex color. isTodayTicket
 * compares the start time with the device's current date.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;

public class DayRouteTicketInfo extends BaseModel implements MultipleEntity {
    @Expose
    public String status;
    @Expose
    @SerializedName("busNo")
    public String busNo;
    @Expose
    @SerializedName("lineId")
    public String routeId;
    @Expose
    public String startStationName;
    @Expose
    public String endStationName;
    @Expose
    public String arriveTime;
    @Expose
    public String startTime;

    @Expose
    public String lineNo;
    @Expose
    public String lineType;
    @Expose
    public String runDate;
    @Expose
    public String runTime;
    @Expose
    public String ticketId;
    @Expose
    public String ticketPrintId; // 码卡Id
    @Expose
    public boolean isOtherGive; // 是否是他人转赠的票据
    @Expose
    public String linePlanId;
    @Expose
    public String driverName;
    @Expose
    public String orderId;
    @Expose
    public String hasContact;
    @Expose
    public boolean canRefund;
    @Expose
    public boolean canCancelReservation;
    @Expose
    public boolean canAlter;// 可以改签
    @Expose
    public String mileage;

    @Expose
    public String lineName;
    @Expose
    public int ticketSize; // 标识多人票据是几人票
    @Expose
    public String lineMode;     // 用于显示哪种类型的线路 快线 商务
    @Expose
    public String lineLabel;    // 线路标签
    @Expose
    public String lineLabelColor;// 16进制颜色值
    @Expose
    public List<String> busNoList;  // 车牌号列表

    @Expose
    public double ticketPrice; // 车票价格
    @Expose
    public double totalPrice; // 订单价格
    @Expose
    public double realPrice; // 实付价格

    @Expose
    public double refundPrice; // 退款

    public boolean isSztTicket;// 是否是深圳通票据
    public RouteStation onStation;  // 上车站
    public RouteStation offStation;
    public boolean isRepurchase;// 改签参数

    /**
     * Returned by getItemType to pick the list view type; values of 0 or less all map to type 0.
     */
    public int type; // 用于多样Item使用

    /**
     * Builds 20 sample tickets with fixed station, driver and plate text; each one is randomly
     * either a running or a planning ticket with matching times and route id.
     */
    public static List<DayRouteTicketInfo> getTestDayRouteTicket() {
        List<DayRouteTicketInfo> result = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 20; ++i) {
            DayRouteTicketInfo dayRouteTicketInfo = new DayRouteTicketInfo();
            dayRouteTicketInfo.startStationName = "深南香蜜立交";
            dayRouteTicketInfo.endStationName = "香蜜湖";
            if (random.nextInt(2) == 0) {
                dayRouteTicketInfo.startTime = "2016-10-17 18:00:00";
                dayRouteTicketInfo.arriveTime = "2016-10-17 18:00:00";
                dayRouteTicketInfo.status = "running";
                dayRouteTicketInfo.routeId = "2387301f994876995fed293f9b845f87";
            } else {
                dayRouteTicketInfo.startTime = "2016-10-22 18:00:00";
                dayRouteTicketInfo.arriveTime = "2016-10-22 18:00:00";
                dayRouteTicketInfo.status = "planning";
                dayRouteTicketInfo.routeId = "1def21f5d6bcca1cf5272a554222929f";
            }
            dayRouteTicketInfo.lineMode = "quality";
            dayRouteTicketInfo.mileage = "23.22";
            dayRouteTicketInfo.runTime = "88";
            dayRouteTicketInfo.driverName = "宁王";
            dayRouteTicketInfo.busNo = "粤B SB250";
            result.add(dayRouteTicketInfo);
        }
        return result;
    }

    /**
     * True for any status other than running, including a null status, because the constant is the
     * receiver of equals.
     */
    public boolean hasNotSaleTicket() {// 如果不是开售中的票
        return !STATUS_RUNNING.equals(status);
    }

    /**
     * Takes the date part of arriveTime, e.g. 2016-10-17 18:00:00 becomes 2016.10.17; text that is
     * empty, not 19 characters long or unparsable gives an empty string.
     */
    public String getFormatDate() {

        if (TextUtils.isEmpty(arriveTime) || arriveTime.length() != 19)
            return "";
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(arriveTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            return sdf.format(date);
        } catch (ParseException e) {
            return "";
        }

    }

    /**
     * 获取预约发车时间
     *
     * @return
     */
    public String getFormattedArrivalTime() {
        // Cuts the hour and minute out of startTime, so 2016-10-17 18:00:00 gives 18:00; a string
        // of 16 characters or fewer is returned as it is.
        if (TextUtils.isEmpty(startTime)) return "";
        if (startTime.length() > 16) {
            return startTime.substring(11, 16);
        } else {
            return startTime;
        }
    }

    /**
     * Expects a 10-character date such as 2016-10-17 and returns the day 17; any other non-empty
     * length is returned unchanged.
     */
    public String getFormattedRunDate() {
        if (TextUtils.isEmpty(runDate)) return "";
        if (runDate.length() == 10) {
            return runDate.substring(8);
        }
        return runDate;
    }

    public String getEndNameWithCloseCurly() {
        if (endStationName != null) {
            return endStationName + ")";
        } else {
            return "";
        }
    }

    public String getStartNameWithOpenCurly() {
        if (startStationName != null) {
            return "(" + startStationName;
        } else {
            return "";
        }
    }

    public String getLineNoStr() {
        if (lineNo != null) {
            return "" + lineNo;
        } else {
            return "";
        }
    }

    /**
     * The null check is on lineType, but the value returned is lineLabel.
     */
    public String getLineTypeStr() {
        if (lineType != null) {

            return lineLabel;
        } else {
            return "";
        }
    }

    /**
     * Falls back to opaque black when lineType is null or lineLabelColor cannot be parsed as a
     * color. The corner radius is 2.88 dp turned into pixels and truncated, e.g. density 3 gives
     * 8.64, which becomes 8 px.
     */
    public Drawable getLineTypeBg(Context context) {
        int color = Color.argb(255, 0, 0, 0);
        if (lineType != null) {
            try {
                color = Color.parseColor(lineLabelColor);
            } catch (Exception e) {
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float scale = context.getResources().getDisplayMetrics().density;
        drawable.setCornerRadius((int) (scale * 2.88));
        return drawable;
    }

    @Override
    public int getItemType() {
        if (type > 0) {
            return type;
        }
        return 0;
    }

    /**
     * Unlike getFormattedRunDate, this needs a 19-character runDate and returns characters 8 to 9,
     * e.g. 2016-10-17 18:00:00 gives 17.
     */
    public String getFormatTicketDay() {
        if (TextUtils.isEmpty(runDate))
            return "";
        if (runDate.length() != 19)
            return "";
        return runDate.substring(8, 10);
    }

    /**
     * Weekday name of arriveTime in the default locale; bad input of the wrong length gives an
     * empty string, while a parse failure gives a fixed error text.
     */
    public String getFormatWeek() {
        if (TextUtils.isEmpty(arriveTime) || arriveTime.length() != 19)
            return "";
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(arriveTime);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            return sdf.format(date);
        } catch (ParseException e) {
            return "星期格式错误";
        }

    }

    /**
     * 判断ticket是否是今天的数据
     *
     * @return true : 是  false : 否
     */
    public boolean isTodayTicket() {

        // Compares the year, month and day of startTime, not runDate, with the device clock.
        Calendar today = Calendar.getInstance();
        Calendar otherDay = getRunDateCalendar();
        return otherDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && otherDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && otherDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Converts startTime through DateTimeUtils.parseTimestamp and wraps the resulting milliseconds
     * in a Calendar.
     */
    public Calendar getRunDateCalendar() {
        Calendar otherDay = Calendar.getInstance();
        long time = DateTimeUtils.parseTimestamp(startTime);
        otherDay.setTime(new Date(time));
        return otherDay;
    }

    /**
     * lineMode values.
     */
    public static final String LINE_MODEL_QUALITY = "quality";
    public static final String LINE_MODEL_SCHOOL = "school";
    public static final String LINE_MODEL_EXPRESS = "express";
    public static final String LINE_MODEL_SHUTTLE = "shuttle";

    /**
     * status values; hasNotSaleTicket checks against STATUS_RUNNING.
     */
    public static final String STATUS_PLANNING = "planning";
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_COMPLETE = "complete";
    public static final String STATUS_CONFIRMED = "confirmed";
    public static final String STATUS_CANCEL = "cancel";
}
