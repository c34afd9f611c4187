/*
 * Bus line model filled by Gson, where @SerializedName renames server keys such as lineId,
 * stationList and dayPrice to local names. It also implements MultipleEntity so a list adapter can
 * read type through getItemType. The display getters turn raw strings into text and usually return
 * "" on null, empty or unparsable input. The time getters combine startTime, endTime and costTime
 * through DateTimeUtils. getArrivalTime and getEndTime also overwrite the arrivalTime field, so
 * its value reflects the last call. Fields without @Expose, such as isBuy, isSelected, onStation
 * and offStation, carry screen state set by callers.
 */
package net.welnobex.model.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.entity.TicketInfo;

/**
 * 路线相关信息表实体
 */

public class Route extends BaseModel implements MultipleEntity {


    /**
     * Values of lineType. getShuttleLineName compares lineType with LINETYPE_SHUTTLE.
     */
    public static final String LINETYPE_INTERCITY = "intercity";
    public static final String LINETYPE_COMMUTE = "commute";
    public static final String LINETYPE_SCHOOL = "school";
    public static final String LINETYPE_EVENTS = "events";
    public static final String LINETYPE_SHUTTLE = "shuttle";

    /**
     * Values of lineMode. getLineModeStr gives a label only for quality and express, so school,
     * shuttle or any other value yields "".
     */
    public static final String LINE_MODEL_EXPRESS = "express";
    public static final String LINE_MODEL_QUALITY = "quality";
    public static final String LINE_MODEL_SCHOOL = "school";
    public static final String LINE_MODEL_SHUTTLE = "shuttle";

    public static final String DIR_UP = "up";
    public static final String DIR_DOWN = "down";

    public String recommendedlabel;
    public String linePlanId;

    public static final String TYPE_PLANNING = "planning";
    public static final String TYPE_RUNNING = "running";
    public static final String TYPE_CROWDFUNDING = "crowdfunding";
    /**
     * isApplied holds these as strings. isApplied() is true only for "1".
     */
    public static final String STATE_IS_APPLIED = "1";
    public static final String STATE_IS_NOT_APPLIED = "0";
    /**
     * 经度	double	|
     */
    @Expose
    public double lng;

    /**
     * 城市id
     */
    @Expose
    public String district;
    /**
     * 纬度	double	|
     */
    @Expose
    public double lat;

    @Expose
    public String locationName;


    @Expose
    public String hasContact;
    /**
     * 预计到达时间 long 毫秒
     */
    @Expose
    public long arrivalTime;


    /**
     * 线路类型   String
     */
    @Expose
    public String lineType;


    @Expose
    public String lineLabel;


    @Expose
    public String lineLabelType;

    /**
     * Color string for the label background, read by getLineTypeBg through Color.parseColor, e.g.
     * "#FF8800". A missing or malformed value leaves the background black.
     */
    @Expose
    public String lineLabelColor;

    /**
     * 线路模式 enum[express：不限座位，quality：一人一座]
     */
    @Expose
    @SerializedName("lineModel")
    public String lineMode;

    @Expose
    public String name;

    //攒车票价
    @Expose
    public double ticketPrice;

    //攒车原价
    @Expose
    public String originalPrice;

    //攒车折扣
    @Expose
    public String discount;
    //攒车报名人数
    @Expose
    @SerializedName("votedCount")
    public String applyUserCount;


    /**
     * 线路ID	String
     */
    @Expose
    @SerializedName("lineId")
    public String routeId;
    public String channelId;

    /**
     * 线路名称	String
     */
    @Expose
    @SerializedName("lineName")
    public String routeName;

    /**
     * 运行时间 String
     * 单位分钟
     */
    @Expose
    @SerializedName("runTimes")
    public String costTime;

    /**
     * Read by getInterCityRuntime and getLineEndTime. getEndTime does not read this field and
     * instead derives an end from startTime plus costTime.
     */
    @Expose
    public String endTime;

    /**
     * 价格 String
     *
     * @see #ticketPrice
     */
    @Expose
    @SerializedName("dayPrice")
    public String finalPrice;


    /**
     * 月票价格	String
     */
    @Expose
    @SerializedName("monthlyPrice")
    public String monthTicketPrice;

    /**
     * 余票数	String
     */
    @Expose
    @SerializedName("inventory")
    public String restTickets;

    /**
     * 运营类型 是否停运 enum[intercity：城际，commute：通勤，school：校车，events：活动] type
     */
    @Expose
    @SerializedName("opType")
    public String routeType;

    /**
     * 行驶方向	enum[up：上行，down：下行]
     */
    @Expose
    public String direction;

    /**
     * 线路里程	String
     */
    @Expose
    @SerializedName("mileage")
    public String routeDistance;

    /**
     * 出发站点	String
     */
    @Expose
    public String startStationId;

    /**
     * 经过站点	[]
     */
    @Expose
    @SerializedName("stationList")
    public List<RouteStation> routeStations;

    @Expose
    @SerializedName("routeList")
    public List<RouteNode> routeNodes;

    @Expose
    public String lineIcon;

    //票号
    public String ticketPrintId;

    @Expose
    public long searchHistoryTime;

    /**
     * 展示给用户的起点 文字String	非空
     */
    @Expose
    public String startStationName = "";

    /**
     * 终点文字String	非空
     */
    @Expose
    public String endStationName = "";

    /**
     * 终点站id String	非空
     */
    @Expose
    public String endStationId;


    @Expose
    public String endCity;

    @Expose
    public String startCity;


    @Expose
    public String busTypeImg = "";


    /**
     * Mapped from "isVoted". The "0" initializer remains when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("isVoted")
    public String isApplied = STATE_IS_NOT_APPLIED;   //是否已经报名

    @Expose
    @SerializedName("lineNo")
    public String lineNo;

    /**
     * 活动线路运营起始时间
     */
    @Expose
    @SerializedName("serviceStartTime")
    public String eventLineStartTime;

    /**
     * 活动线路运营结束时间
     */
    @Expose
    @SerializedName("serviceEndTime")
    public String eventLineEntTime;

    /**
     * 表示不能选则
     */
    public boolean isBuy = false;
    /**
     * Returned unchanged by getItemType to choose the list row layout. childType is not read
     * anywhere in this class.
     */
    public int type = 0;
    public int childType = 0;
    /**
     * Parsed by DateTimeUtils in getArrivalTime, getEndTime, getInterCityRuntime and
     * getShuttleRunTime.
     */
    @Expose
    public String startTime;

    @Expose
    public boolean isSectionPrice;//是否是阶梯线路
    public boolean isSelected = false;
    public boolean returnToWorkLine;//是否是返回工作线路
    @Expose
    public TicketInfo inventoryEntity;
    @Expose
    public int allowBuyMultiple;//是否允许一次下单2单
    public RouteStation offStation;//下车站点
    public RouteStation onStation;//上车站点
    @Expose
    public boolean hasCollected;
    public int joinStatus;
    public int joinCount;

    /**
     * 显示对方起点名称
     */
    public String getStartStation() {
        String stationName = "";
        try {
            // A null first element makes stationName throw NullPointerException, which is caught,
            // so the result stays "".
            if (routeStations != null && routeStations.size() > 0) {
                stationName = routeStations.get(0).stationName;
            }
        } catch (NullPointerException e) {
        }
        return stationName;
    }

    /**
     * 展示对方终点名称
     */
    public String getEndStation() {

        String stationName = "";
        try {
            if (routeStations != null && routeStations.size() > 0) {
                // Same guard as getStartStation but reads the last element; a one-station list
                // returns that station for both ends.
                stationName = routeStations.get(routeStations.size() - 1).stationName;
            }
        } catch (NullPointerException e) {
        }
        return stationName;
    }

    public String getArrivalTime() {

        // Replaces the server's arrivalTime with the parsed startTime on every call, so the value
        // Gson stored is overwritten.
        arrivalTime = DateTimeUtils.parseTimestamp(startTime);
        return DateTimeUtils.formatArrivalStationTime(arrivalTime);
    }

    public String getDiscount() {
        String discountStr = "";
        if (discount != null && !discount.isEmpty()) {
            discountStr = discount;
        }
        return discountStr;
    }

    public String getDistance() {
        String distanceStr = "";
        if (routeDistance != null && !routeDistance.isEmpty()) {
            distanceStr = routeDistance;
        }
        return distanceStr;
    }

    public boolean isApplied() {
        return isApplied != null && isApplied.equals(STATE_IS_APPLIED);
    }

    /**
     * 展示给用户看的 格式化后的时间
     */
    public String getEndTime() {

        int time = 0;
        try {
            // costTime is in minutes. A null or non-numeric value leaves time at 0, so the result
            // equals the start time.
            time = Integer.parseInt(costTime);
        } catch (Exception e) {
            System.out.println("耗时格式化失败");
        }
        arrivalTime = DateTimeUtils.parseTimestamp(startTime);
        // Example: costTime "90" gives 90 * 60 * 1000 = 5,400,000 ms, so a 08:00 start shows
        // 09:30. arrivalTime is overwritten with the start, not this end.
        long end = arrivalTime + time * 60 * 1000;
        return DateTimeUtils.formatArrivalStationTime(end);
    }

    /**
     * 城际行程展示 时间  10:40-12:30
     */
    public String getInterCityRuntime() {
        // Any exception from either parse falls into the catch and yields "", so one bad time
        // blanks the whole range.
        try {
            long startTimeMs = DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
            long endTimeMs = DateTimeUtils.formatyyyyMMddHHmm2Time(endTime);
            return DateTimeUtils.formatTime2HHMM(startTimeMs) + "-" + DateTimeUtils.formatTime2HHMM(endTimeMs);
        } catch (Exception e) {
            return "";
        }
    }

    public List<RouteStation> getMidStations() {

        // Fewer than three stations leaves nothing between the ends, so an empty list is returned.
        // Otherwise the first and last are skipped along with null entries; five stations give
        // indices 1 to 3.
        if (routeStations == null || routeStations.size() <= 2)
            return new ArrayList<RouteStation>();
        List<RouteStation> list = new ArrayList<>();
        for (int i = 0; i < routeStations.size(); i++) {
            if (i == 0 || i == routeStations.size() - 1) {
                continue;
            }
            RouteStation station = routeStations.get(i);
            if (station != null) {
                list.add(station);
            }
        }
        return list;
    }

    public String getLineEndTime() {

        // No catch here, unlike the range getters, so whatever parseTimestamp does with a null or
        // bad endTime reaches the caller.
        return DateTimeUtils.formatArrivalStationTime(DateTimeUtils.parseTimestamp(endTime));
    }

    public CharSequence getLineModeStr(Context context) {
        String modeStr = "";
        if (lineMode != null) {
            // A switch on a null String would throw NullPointerException, hence the guard. The
            // context argument is not used.
            switch (lineMode) {
                case LINE_MODEL_QUALITY:
                    modeStr = "一人一座";
                    break;
                case LINE_MODEL_EXPRESS:
                    modeStr = "不限座位";
                    break;
            }
        }

        return modeStr;
    }

    public String getLineName() {
        String name = "";
        if (routeName != null && routeName.length() > 0) {
            name = routeName;
        }
        return name;
    }

    public String getLineNoStr() {
        String lineNoStr = "";
        // Concatenating with "" turns lineNo into its own text; only null is mapped to "".
        if (lineNo != null) {
            lineNoStr = "" + lineNo;
        }
        return lineNoStr;
    }

    /**
     * 在未返回数据前也能显示
     */
    public Drawable getLineTypeBg(Context context) {
        // The default is opaque black. The label color is tried only when lineType is set, and a
        // parse failure keeps black.
        int bgColor = Color.argb(0xff, 0x00, 0x00, 0x00);
        if (lineType != null) {
            try {
                bgColor = Color.parseColor(lineLabelColor);
            } catch (Exception e) {
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        // 2.88 dp is converted to pixels and truncated. At density 3.0 it is 8.64, so the radius
        // is 8 px.
        gradientDrawable.setCornerRadius((int) (2.88 * context.getResources().getDisplayMetrics().density));
        return gradientDrawable;

    }

    public String getLineTypeStr() {
        String lineTypeStr = "";
        if (lineType != null) {
            // Returns lineLabel rather than lineType, so the result can be null when lineType is
            // set but lineLabel is not.
            lineTypeStr = lineLabel;
        }
        return lineTypeStr;
    }

    @Override
    public int getItemType() {
        return type;
    }


    /**
     * 活动线路（赛事线路）运营时间
     */
    public String getEventRuntime() {
        try {
            // Reads the fields mapped from serviceStartTime and serviceEndTime, and fails to ""
            // just like getInterCityRuntime.
            long startTimeMs = DateTimeUtils.formatyyyyMMddHHmm2Time(eventLineStartTime);
            long endTimeMs = DateTimeUtils.formatyyyyMMddHHmm2Time(eventLineEntTime);
            return DateTimeUtils.formatTime2HHMM(startTimeMs) + "-" + DateTimeUtils.formatTime2HHMM(endTimeMs);
        } catch (Exception e) {
            return "";
        }
    }


    public String getFinalPriceString() {
        String finalPriceStr = "";
        if (finalPrice != null && !"".equals(finalPrice)) {
            finalPriceStr = finalPrice;
        }
        return finalPriceStr;
    }


    public String getFinalPriceStringWithoutDecimals() {
        String finalPriceStr = "";
        if (finalPrice != null && !"".equals(finalPrice)) {
            // "##.##" keeps at most two fraction digits and drops trailing zeros: "12.50" gives
            // "12.5" and "12.00" gives "12". A non-numeric price throws NumberFormatException to
            // the caller.
            finalPriceStr = new DecimalFormat("##.##").format(Double.valueOf(finalPrice));
        }
        return finalPriceStr;
    }


    public String getShuttleRunTime() {
        try {
            long startTimeMs = DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
            // The 1000L makes the product a long. Example: costTime "45" adds 2,700,000 ms. A null
            // or bad costTime is caught, and the method returns "".
            long endTimeMs = startTimeMs + Integer.parseInt(costTime) * 60 * 1000L;
            return DateTimeUtils.formatTime2HHMM(startTimeMs) + "-" + DateTimeUtils.formatTime2HHMM(endTimeMs);
        } catch (Exception e) {
            return "";
        }
    }

    public String getShuttleLineName() {
        // Only shuttle lines get a name, formed as lineNo followed by the run time in parentheses,
        // e.g. "B3(07:30-08:15)". Other types return "".
        if (!LINETYPE_SHUTTLE.equals(lineType)) {
            return "";
        }
        return lineNo + "(" + getShuttleRunTime() + ")";
    }

    /**
     * 获取开始的市级城市名
     */
    public String getStartCity() {
        String cityName = "";
        if (startCity != null && startCity.length() > 0) {
            cityName = startCity;
        }
        return cityName;
    }

    /**
     * 获取结束的市级城市名
     */
    public String getEndCity() {
        String cityName = "";
        if (endCity != null && endCity.length() > 0) {
            cityName = endCity;
        }
        return cityName;
    }

    /**
     * Returns endStationName as is, or "" when it is null. getStartNameWithOpenCurly does the same
     * for startStationName.
     */
    public String getEndNameWithCloseCurly() {
        String cityName = "";
        if (endStationName != null) {
            cityName = endStationName;
        }
        return cityName;
    }

    public String getStartNameWithOpenCurly() {
        String cityName = "";
        if (startStationName != null) {
            cityName = startStationName;
        }
        return cityName;
    }
}
