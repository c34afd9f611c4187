/*
 * One scheduled run of a line. It holds the stop lists, the calendars, the period-ticket choices
 * and the recommended stops. It also carries UI state for selection and clicking that does not
 * come from the server. toString shortens every list to its size.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;

public class ShuttleSchedule extends BaseBean {
    public boolean isBreakfast;
    /**
     * Kept as a String, not a number.
     */
    public String remainingTickets;
    public String time;
    public boolean isSelected = false;//是否选中
    public boolean isCanSell = false; //是否可以售卖
    /**
     * Rows start unselected, not sellable and clickable, until code or the response changes them.
     */
    public boolean isEnbleClick = true; //是否可以点击

    public String stopsChangeDesc;//站点改变提示语
    public List<ShuttleStop> lineStopDetailInfo; //全部站点
    public List<ShuttleStop> onStopDetailInfo; //上车点站点
    public List<ShuttleStop> offStopDetailInfo; //下车点站点

    public String scheduleId;
    public long busId;
    public List<ShuttleCalendar> calendar; //日历列表
    public List<CalendarByMonthBean> calendarByMonth; //按月日历列表
    public String lineId;
    public int opIdx;
    public int timeCost;
    public List<PeriodTicket> periodTicketList;//周期票选择
    public ShuttleCalendar touristRouteCalendar;//旅游路线日历
    public ShuttleStop onStop;
    public ShuttleStop offStop;
    public int idx;

    public String planTime;//计划时间

    public boolean hasPairPeriodTicket;//是否有来回周期票时间配对
    public List<PeriodTicket> goAndBackPeriodTikcetList;//来回周期票时间配对

    @Override
    public String toString() {
        // Every list prints as its size, for example "lineStopDetailInfo=3 items", and a null list
        // prints as "0 items". Single stops and the tourist calendar print through their own
        // toString. The fields declared below this method are included too.
        return "ShuttleSchedule{" +
                "remainingTickets='" + remainingTickets + '\'' +
                ", time='" + time + '\'' +
                ", isSelected=" + isSelected +
                ", isCanSell=" + isCanSell +
                ", isEnbleClick=" + isEnbleClick +
                ", stopsChangeDesc='" + stopsChangeDesc + '\'' +
                ", lineStopDetailInfo=" + (lineStopDetailInfo!=null? lineStopDetailInfo.size():0) +" items"+
                ", onStopDetailInfo=" + (onStopDetailInfo!=null? onStopDetailInfo.size():0) +" items"+
                ", offStopDetailInfo=" + (offStopDetailInfo!=null? offStopDetailInfo.size():0) +" items"+
                ", scheduleId='" + scheduleId + '\'' +
                ", busId=" + busId +
                ", calendar=" + (calendar!=null? calendar.size():0) +" items"+
                ", calendarByMonth=" + (calendarByMonth!=null? calendarByMonth.size():0) +" items"+
                ", lineId='" + lineId + '\'' +
                ", opIdx=" + opIdx +
                ", timeCost=" + timeCost +
                ", periodTicketList=" + (periodTicketList!=null? periodTicketList.size():0) +" items"+
                ", touristRouteCalendar=" + touristRouteCalendar +
                ", offStop=" + offStop +
                ", onStop=" + onStop +
                ", idx=" + idx +
                ", planTime='" + planTime + '\'' +
                ", hasPairPeriodTicket=" + hasPairPeriodTicket +
                ", goAndBackPeriodTikcetList=" + (goAndBackPeriodTikcetList!=null? goAndBackPeriodTikcetList.size():0) +" items"+
                ", recommendOnStop=" + recommendOnStop +
                ", recommendStop=" + recommendStop +
                ", scheduleBuyStatus=" + scheduleBuyStatus +
                ", scheduleNearestSaleDate='" + scheduleNearestSaleDate + '\'' +
                ", scheduleEtaMode=" + scheduleEtaMode +
                ", isBreakfast=" + isBreakfast +
                '}';
    }

    public ShuttleStop recommendOnStop;
    public ShuttleStop recommendStop;
    public int scheduleBuyStatus;//班次购买状态
    public String scheduleNearestSaleDate;//下一个开售时间
    /**
     * Boxed, so it may be null when the server leaves it out.
     */
    public Integer scheduleEtaMode;//班次ETA推算方式
}
