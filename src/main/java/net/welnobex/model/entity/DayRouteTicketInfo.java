/*
 * Holds one trip ticket as delivered by the server and derives display values from its raw fields:
 * a date and weekday from arriveTime, a run-date Calendar from startTime, bracketed station names,
 * a rounded label background and a refund amount. getRunDateCalendar feeds isTodayTicket, and the
 * date helpers depend on the fixed 19-character yyyy-MM-dd HH:mm:ss layout. getItemType lets the
 * object sit in a multi-type recycler list keyed by the type field.
 */
package net.welnobex.model.entity;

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
import java.util.Calendar;
import java.util.Date;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;
import net.welnobex.ydbus.utils.MathUtils;

/**
 * 当日行程票信息
 */

public class DayRouteTicketInfo extends BaseModel implements MultipleEntity {
    public static final String LINE_MODEL_QUALITY = "quality";
    public static final String LINE_MODEL_SHUTTLE = "shuttle";
    public static final String LINE_MODEL_EXPRESS = "express";
    public static final String STATUS_RUNNING="running";//(使用中)
    public static final String STATUS_COMPLETE="complete";//(已完成)



    public int type;//车票类型
    @Expose
    public String ticketId;//车票id
    @Expose
    public String orderId;//订单Id
    @Expose
    public String startStationName;//出发站点名字
    @Expose
    public String endStationName;//结束站点名字
    @Expose
    @SerializedName("busNo")
    public String busNo;//车牌号
    @Expose
    public String driverName;//司机姓名
    @Expose
    public String arriveTime;//到达时间
    @Expose
    public String startTime;//开始时间
    @Expose
    public String lineType;//路线类型
    @Expose
    @SerializedName("lineId")
    public String routeId;//路线Id
    @Expose
    public String runTime;//运行时间
    @Expose
    public String mileage;//里程
    @Expose
    public String hasContact;//是否有联系方式
    @Expose
    public String lineName;//路线名称
    @Expose
    public String lineNo;//路线编号
    @Expose
    public boolean canCancelReservation;//是否可以退票
    @Expose
    public String lineMode;//服务类型（快班【express】、优品【quality】、支线【shuttle】）
    @Expose
    public int ticketSize;//车票数量
    @Expose
    public double totalPrice;//车票总价
    @Expose
    public double ticketPrice;//车票单价
    @Expose
    public double realPrice;//车票实价
    @Expose
    public double refundPrice;//车票退价
    @Expose
    public String ticketPrintId;//车票编号
    @Expose
    public boolean canRefund;//是否可以申请退款
    @Expose
    public String status;//(使用中、已完成)
    @Expose
    public boolean canAlter;//是否可以业务变更
    @Expose
    public boolean isOtherGive;//是否为赠票
    public boolean isSztTicket;//是否深圳通
    public boolean facepayTicket;//是否面部支付
    public RouteStation onStation;//RouteStation上车站点
    public RouteStation offStation;//RouteStation对象下车站点
    public boolean isRepurchase;//是否可以重新购买
    @Expose
    public java.util.List<String> busNoList;//车牌号列表
    @Expose
    public String linePlanId;
    @Expose
    /**
     * 路线标签
     */
    public String lineLabel;
    @Expose
    public String lineLabelColor;

    @Override
    public int getItemType() {
        // Zero and negative values both map to view type 0.
        if (type > 0) return type;
        return 0;
    }

    /**
     * 直接获取 行程票的 日期
     */
    public String getFormatDate() {
        // Only the exact 19-character layout is parsed, e.g. "2016-08-20 08:22:22" becomes
        // "2016.08.20"; null, empty or other lengths return an empty string.
        if (TextUtils.isEmpty(this.arriveTime) || this.arriveTime.length() != 19) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(this.arriveTime);
        } catch (ParseException e) {
            return "";
        }

        DateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd");
        return formatter2.format(date);
    }

    /**
     * 获取星期
     */
    public String getFormatWeek() {
        // Shares the length check with getFormatDate but returns a fixed error text, not an empty
        // string, when parsing fails; EEEE yields the full weekday name in the default locale.
        if (TextUtils.isEmpty(this.arriveTime) || this.arriveTime.length() != 19) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(this.arriveTime);
        } catch (ParseException e) {
            return "星期格式错误";
        }
        DateFormat formatter2 = new SimpleDateFormat("EEEE");
        return formatter2.format(date);
    }

    /**
     * 返回开始的站名
     */
    public String getStartNameWithOpenCurly() {
        // Paired with getEndNameWithCloseCurly to build "(start ... end)"; a null name gives an
        // empty string rather than a lone bracket.
        String strStart = "";
        if (startStationName != null) {
            strStart = "(" + startStationName;
        }
        return strStart;
    }

    /**
     * 返回结尾的站名
     */
    public String getEndNameWithCloseCurly() {
        String strStart = "";
        if (endStationName != null) {
            strStart = endStationName + ")";
        }
        return strStart;
    }

    /**
     * Uses startTime, not arriveTime, converted to milliseconds by DateTimeUtils.parseTimestamp;
     * the Calendar carries the default time zone, as does the one isTodayTicket compares it with.
     */
    public Calendar getRunDateCalendar() {
        Calendar c1 = Calendar.getInstance(); //获取当前日期
        String strStartDate = startTime;
        long startDate = DateTimeUtils.parseTimestamp(strStartDate);
        c1.setTime(new Date(startDate));
        return c1;
    }

    /**
     * Returns lineLabel, which may itself be null, only when lineType is set; otherwise an empty
     * string.
     */
    public String getLineTypeStr() {
        String strLineType = "";
        if (lineType != null) {
            strLineType = lineLabel;
        }
        return strLineType;
    }

    /**
     * Falls back to opaque black when lineType is null or lineLabelColor is missing or not
     * parseable by Color.parseColor. The 2.88 dp corner radius is converted to pixels and
     * truncated, e.g. density 3.0 gives 8.64, so 8 px.
     */
    public Drawable getLineTypeBg(Context context) {
        int lineTypeColor = Color.argb(255, 0, 0, 0);
        if (lineType != null) {
            try {
                lineTypeColor = Color.parseColor(lineLabelColor);
            } catch (Exception ex) {

            }
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(lineTypeColor);
        float scale = context.getResources().getDisplayMetrics().density;
        int radius = (int) (2.88 * scale);
        bg.setCornerRadius(radius);
        return bg;
    }

    /**
     * 获得路线全编号
     **/
    public String getLineNoStr() {
        String strLineNo = "";
        if (lineNo != null) {
            strLineNo += lineNo;
        }
        return strLineNo;
    }

    /**
     * Slices HH:mm out of startTime when it is longer than 16 characters, e.g. "2016-08-20
     * 08:22:22" gives "08:22"; strings of 16 characters or fewer are returned unchanged.
     */
    public String getFormattedArrivalTime() {
        if (TextUtils.isEmpty(this.startTime)) {
            return "";
        }
        return this.startTime.length() > 16 ? this.startTime.substring(11,16) : this.startTime;
    }


    /**
     * 判断车票是否不在使用中
     */
    public boolean hasNotSaleTicket() {
        // True for every status other than running, including null and complete.
        return !STATUS_RUNNING.equals(status);
    }

    public boolean isTodayTicket(){//判断是否是今天的票
        Calendar currentD = Calendar.getInstance();
        Calendar ticketD = getRunDateCalendar();
        // Compares calendar year, month and day of the run date with the current moment, ignoring
        // the time of day.
        return ticketD.get(Calendar.YEAR) == currentD.get(Calendar.YEAR) &&
                ticketD.get(Calendar.MONTH) == currentD.get(Calendar.MONTH) &&
                ticketD.get(Calendar.DAY_OF_MONTH) == currentD.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Computes ticketPrice minus what remains of totalPrice after realPrice and refundPrice,
     * clamping both steps at zero; taking doubleSub(a, b) as a minus b, total 10, real 8, refund 1
     * and ticket price 5 give 10-8-1 = 1, then 5-1 = 4.
     */
    public Double getRefundPrice() {//退票金额
        Double resultMony = MathUtils.doubleSub(this.totalPrice, this.realPrice);
        resultMony = MathUtils.doubleSub(resultMony, this.refundPrice);
        if (resultMony < 0) {
            resultMony = 0.0;
        }
        resultMony = MathUtils.doubleSub(this.ticketPrice, resultMony);
        if (resultMony < 0) {
            resultMony = 0.0;
        }
        return resultMony;
    }
}
