/*
 * Describes a bus line as Gson deserializes it, where many fields take their values from
 * differently named JSON keys, plus local flags used by list screens. Getters turn the raw strings
 * into display text: time ranges per line type, station names from the station list, prices
 * through DecimalFormat, and a rounded background in the label colour. getEndTime and
 * getArrivalTime also write the arrivalTime field as they compute. A static generator builds
 * random sample routes, and getItemType hands the type field to the MultipleEntity contract.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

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
import java.util.Random;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;
import net.welnobex.ydbus.module.carpool.bean.localbean.RouteNode;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;

/**
 * 路线
 *
 */
public class Route extends BaseModel implements MultipleEntity {
    /**
     * Returned by getItemType as the list item type; it defaults to 0.
     */
    public int type = 0;
    public static final String LINE_MODEL_EXPRESS = "express";
    public static final String LINE_MODEL_QUALITY = "quality";
    public static final String DIR_DOWN = "down";
    public static final String DIR_UP = "up";

    //是否计程的线路（是true, 不是false）
    @Expose
    @SerializedName("isSectionPrice")
    public boolean isSectionPrice ;

    @Expose
    public String endStationId;
    @Expose
    public double lng;
    @Expose
    public double lat;
    @Expose
    public String startCity;
    @Expose
    public String endCity;
    @Expose
    public String locationName;
    @Expose
    public String hasContact;
    @Expose
    public String startStationId;
    //路线ID
    @Expose
    public String routeId;
    @Expose
    public int lineId;
    //开始时间
    @Expose
    public String startTime;

    /**
     * Filled from the JSON key serviceStartTime; getEventRuntime reads it together with
     * eventLineEntTime, which comes from serviceEndTime.
     */
    @Expose
    @SerializedName("serviceStartTime")
    public String eventLineStartTime;

    //线路标签
    public String lineTag = "";

    @Expose
    @SerializedName("serviceEndTime")
    public String eventLineEntTime;

    //区间
    @Expose
    public String district;
    //票价
    @Expose
    @SerializedName("dayPrice")
    public String finalPrice;
    //原价
    @Expose
    public String originalPrice;
    //是否被收藏
    @Expose
    public boolean hasCollected;
    //线路运行时长
    @Expose
    @SerializedName("runTimes")
    public String costTime;
    //加车人数
    public int joinCount;
    public int joinStatus;
    //线路模式
    @Expose
    @SerializedName("lineModel")
    public String lineMode;
    //线路名字
    @Expose
    @SerializedName("lineName")
    public String routeName;
    //描述
    @Expose
    @SerializedName("desc")
    public String routeDesc;
    @Expose
    public String name;
    //折扣
    @Expose
    public String discount;
    //剩余车票
    @Expose
    @SerializedName("inventory")
    public String restTickets;
    //运营路线roadDistance
    @Expose
    @SerializedName("mileage")
    public String routeDistance;
    @Expose
    public String lineType;
    //路线开通报名数
    @Expose
    @SerializedName("votedCount")
    public String applyUserCount;
    //区别是集资还是运营路线
    @Expose
    @SerializedName("opType")
    public String routeType;
    @Expose
    public String endTime;
    @Expose
    @SerializedName("monthlyPrice")
    public String monthTicketPrice;
    @Expose
    public String direction;
    //线路详情站点信息
    @Expose
    @SerializedName("stationList")
    public List<RouteStation> routeStations;
    @Expose
    @SerializedName("routeList")
    public List<RouteNode> routeNodes;
    /**
     * Filled from isVoted and defaults to 0; isApplied() treats only the exact string 1 as
     * applied.
     */
    @Expose
    @SerializedName("isVoted")
    public String isApplied = "0";

    @Expose
    public long searchHistoryTime;
    /**
     * getEndTime and getArrivalTime both overwrite this with the parsed startTime, so reading it
     * after either call gives the departure timestamp, not the arrival.
     */
    @Expose
    public long arrivalTime;

    @Expose
    public String startStationName = "";
    @Expose
    public String endStationName = "";

    @Expose
    public double ticketPrice;

    //备用
    public boolean isBuy;
    //拓展加车选择的车票id
    public String ticketPrintId;

    //拓展加车是否已选择（本地标记）
    public boolean isSelected;
    public String channelId;
    //营运线路标签
    @Expose
    @SerializedName("lineLabel")
    public String lineLabel;
    //营运线路标签颜色
    @Expose
    @SerializedName("lineLabelColor")
    public String lineLabelColor;
    //营运线路lineNo
    @Expose
    public String lineNo;
    //标签tag类型
    @Expose
    public String lineLabelType;
    //营运线路lineIcon
    @Expose
    public String lineIcon;
    public String linePlanId;
    public String recommendedlabel;
    // 营运 线路最大加车数量(人)
    @Expose
    public int allowBuyMultiple;
    public int bizType;
    //营运线路 用来获取线路信息
    @Expose
    public TicketInfo inventoryEntity;
    /**
     * getFinalPriceString formats this value, not finalPrice.
     */
    public double onceTicketPrice;
    public double oncePrice;
    public RouteStation onStation;
    public RouteStation offStation;
    public int childType = 0;

    /**
     * The LINETYPE_ values are compared with lineType; the TYPE_ values below are compared with
     * routeType.
     */
    public static final String LINETYPE_SHUTTLE = "shuttle";
    public static final String LINETYPE_SCHOOL = "school";
    public static final String LINETYPE_INTERCITY = "intercity";
    public static final String LINETYPE_EVENTS = "events";
    public static final String LINETYPE_COMMUTE = "commute";
    public static final String TYPE_RUNNING = "running";
    public static final String TYPE_CROWDFUNDING = "crowdfunding";
    public static final String TYPE_PLANNING = "planning";

    //是否申请过
    public static final String STATE_IS_APPLIED = "1";
    public static final String STATE_IS_NOT_APPLIED = "0";
    @Deprecated
    public static final String LINE_MODEL_SCHOOL = "school";
    /**
     * LINE_MODEL_SHUTTLE is still assigned by generateRandomRoute.
     */
    @Deprecated
    public static final String LINE_MODEL_SHUTTLE = "shuttle";

    //是否没有剩余车票，为空时也视为没有
    public boolean hasNotRestTickets() {
        // Only the exact text 0 counts as sold out; a string such as 00 counts as tickets left.
        if (restTickets == null || restTickets.isEmpty() || restTickets.equals("0"))
            return true;
        else
            return false;
    }

    /**
     * Exact match against running; a null routeType gives false.
     */
    public boolean isRunning() {
        return TYPE_RUNNING.equals(routeType);
    }

    //是否已经申请过
    public boolean isApplied() {
        return isApplied != null && isApplied.equals(STATE_IS_APPLIED);
    }

    //由开始时间和耗时推算结束时间
    public String getEndTime() {
        int costint;
        try {
            // A null or non-numeric costTime prints a message and falls back to 0 minutes, so the
            // result then equals the departure time.
            costint = Integer.parseInt(costTime);
        } catch (Exception e) {
            costint = 0;
            System.out.println("耗时格式化失败");
        }
        // startTime goes through DateTimeUtils.parseTimestamp here, while the run-time getters use
        // formatyyyyMMddHHmm2Time.
        arrivalTime = DateTimeUtils.parseTimestamp(startTime);
        // Minutes become milliseconds, e.g. a costTime of 24 adds 1440000 ms to the departure.
        return DateTimeUtils.formatArrivalStationTime(arrivalTime + costint * 60 * 1000);
    }

    //格式化发车时间
    @Deprecated
    public String getArrivalTime() {
        arrivalTime = DateTimeUtils.parseTimestamp(startTime);
        // Formats the parsed startTime itself, with no duration added.
        return DateTimeUtils.formatArrivalStationTime(arrivalTime);
    }

    //计算运营线路运行时间
    public String getShuttleRunTime() {
        try {
            //开始时间
            long startTimeStamp =
                    DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
            // Integer.parseInt throws on a null or non-numeric costTime, which the catch turns
            // into an empty string.
            int costToInt = Integer.parseInt(costTime);
            // The 1000L keeps the product in long; a costTime of 24 adds 1440000 ms, so a 12:00
            // start gives 12:00-12:24.
            long endTimeStamp = startTimeStamp + costToInt * 60 * 1000L;
            String startTimeStr =
                    DateTimeUtils.formatTime2HHMM(startTimeStamp);
            String endTimeStr = DateTimeUtils.formatTime2HHMM(endTimeStamp);
            return startTimeStr + "-" + endTimeStr;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes the end from the endTime field rather than from costTime; a failure on either time
     * returns an empty string.
     */
    public String getInterCityRuntime() {
        try {
            //开始时间
            long startTimeStamp =
                    DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
            long endTimeStamp =
                    DateTimeUtils.formatyyyyMMddHHmm2Time(endTime);
            String startTimeStr =
                    DateTimeUtils.formatTime2HHMM(startTimeStamp);
            String endTimeStr = DateTimeUtils.formatTime2HHMM(endTimeStamp);
            return startTimeStr + "-" + endTimeStr;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the service window fields filled from serviceStartTime and serviceEndTime.
     */
    public String getEventRuntime() {
        try {
            long startTimeStamp =
                    DateTimeUtils.formatyyyyMMddHHmm2Time(eventLineStartTime);
            long endTimeStamp =
                    DateTimeUtils.formatyyyyMMddHHmm2Time(eventLineEntTime);
            String startTimeStr =
                    DateTimeUtils.formatTime2HHMM(startTimeStamp);
            String endTimeStr = DateTimeUtils.formatTime2HHMM(endTimeStamp);
            return startTimeStr + "-" + endTimeStr;
        } catch (Exception e) {
            return "";
        }
    }

    public String getShuttleLineName() {
        // Non-shuttle lines get an empty name; shuttle lines get lineNo with the run range in
        // brackets, e.g. N5(12:00-12:24), or N5() when the range cannot be computed.
        if (!LINETYPE_SHUTTLE.equals(lineType)) {
            return "";
        }
        return this.lineNo + "(" + this.getShuttleRunTime() + ")";
    }

    /**
     * Maps lineMode to a Chinese label; null or any other mode gives an empty string.
     */
    public CharSequence getLineModeStr(Context context) {
        String lineModelStr = "";
        if (this.lineMode != null) {
            switch (this.lineMode) {
                case LINE_MODEL_EXPRESS:
                    lineModelStr = "不限座位";
                    break;
                case LINE_MODEL_QUALITY:
                    lineModelStr = "一人一座";
                    break;
                default:
                    lineModelStr = "";
                    break;
            }
        }
        return lineModelStr;
    }

    public String getEndStation() {
        String endStation = "";
        try {
            if (this.routeStations != null && this.routeStations.size() > 0) {
                // The last entry of routeStations supplies the name; a null entry there throws
                // NullPointerException, which the catch turns into an empty string.
                endStation = this.routeStations.get(this.routeStations.size() - 1).stationName;
            }
            return endStation;
        } catch (NullPointerException e) {
            return "";
        }
    }


    public String getStartStation() {
        String starStation = "";
        try {
            if (this.routeStations != null && this.routeStations.size() > 0) {
                // Takes the first entry of routeStations, with the same null handling as
                // getEndStation.
                starStation = this.routeStations.get(0).stationName;
            }
            return starStation;
        } catch (NullPointerException e) {
            return "";
        }
    }

    //返回始发站名
    public String getStartNameWithOpenCurly() {
        if (startStationName != null) {
            return startStationName;
        } else {
            return "";
        }
    }

    //返回终点站名
    public String getEndNameWithCloseCurly() {
        if (endStationName != null) {
            return endStationName;
        } else {
            return "";
        }
    }

    //生成随机测试路线
    public static Route generateRandomRoute(int num) {
        // The route gets a random mode among three values and a random line number from N0 to N19;
        // the other fields are fixed sample values.
        Route route = new Route();
        route.routeId = String.valueOf(num);
        route.startStationName = "上车站";
        route.endStationName = "下车站";
        Random random = new Random();
        int i = random.nextInt(3);
        if (i == 0) {
            route.lineMode = LINE_MODEL_EXPRESS;
        } else if (i == 1) {
            route.lineMode = LINE_MODEL_SHUTTLE;
        } else if (i == 2) {
            route.lineMode = LINE_MODEL_QUALITY;
        }
        route.lineNo = "N" + String.valueOf(random.nextInt(20));
        route.finalPrice = String.valueOf(20);

        route.startTime = "2016-12-23 12:00:23";
        route.discount = "2.4";
        route.costTime = String.valueOf(24);
        route.routeDistance = String.valueOf(24f);

        return route;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Returns a new list of the stations between the first and the last, skipping null entries;
     * with five stations, indices 1 to 3 are kept, and two or fewer stations give an empty list.
     */
    public List<RouteStation> getMidStations() {
        if (this.routeStations == null || this.routeStations.size() <= 2) {
            return new ArrayList<>();
        } else {
            List<RouteStation> ms = new ArrayList<>();
            for (int i = 0; i < routeStations.size(); i++) {
                if (i != 0 && i != routeStations.size() - 1) {
                    RouteStation s = this.routeStations.get(i);
                    if (s != null)
                        ms.add(s);
                }
            }
            return ms;
        }
    }

    public String getLineNoStr() {
        if (this.lineNo != null) {
            return this.lineNo + "";
        }
        return "";
    }

    public String getLineTypeStr() {
        // Returns lineLabel whenever lineType is non-null, otherwise an empty string.
        if (this.lineType != null) {
            return this.lineLabel;
        }
        return "";
    }

    public String getLineName() {

        if (this.routeName != null && this.routeName.length() > 0) {
            return this.routeName;
        } else {
            return "";
        }
    }

    public String getEndCity() {
        if (this.endCity != null && this.endCity.length() > 0) {
            return this.endCity;
        } else {
            return "";
        }
    }

    public String getStartCity() {
        if (this.startCity != null && this.startCity.length() > 0) {
            return this.startCity;
        } else {
            return "";
        }
    }

    public String getDiscount() {
        if (this.discount != null && !this.discount.isEmpty()) {
            return this.discount + "";
        } else {
            return "";
        }
    }

    public String getDistance() {
        if (this.routeDistance != null && !this.routeDistance.isEmpty()) {
            return this.routeDistance;
        } else {
            return "";
        }
    }

    public Drawable getLineTypeBg(Context context) {
        //线路类型背景设置
        int color = Color.argb(255, 0, 0, 0);
        if (this.lineType != null) {
            try {
                // Color.parseColor throws for a null or unrecognised string; the catch keeps the
                // default opaque black.
                color = Color.parseColor(this.lineLabelColor);

            } catch (Exception e) {
            }
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(color);
        // 2.88 dp in pixels, truncated: a density of 3.0 gives 8.64, so the radius is 8 px.
        int radius = (int) (context.getResources().getDisplayMetrics().density * 2.88);
        myGrad.setCornerRadius(radius);
        return myGrad;
    }

    public Double getOriginalPrice() {
        if (this.originalPrice != null) {
            // Double.valueOf throws NumberFormatException for non-numeric text; only null returns
            // 0.
            return Double.valueOf(originalPrice);
        } else {
            return 0d;
        }
    }

    public String getFinalPriceString() {
        // ##.## keeps at most two decimals and drops trailing zeros, so 20.0 shows as 20 and 12.5
        // as 12.5.
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        return decimalFormat.format(onceTicketPrice);
    }

    public String getFinalPriceStringWithoutDecimals() {
        // A null or empty finalPrice gives an empty string; other non-numeric text throws
        // NumberFormatException from Double.valueOf.
        if (this.finalPrice != null && !"".equals(this.finalPrice)) {
            Double finalPriceDouble = Double.valueOf(finalPrice);
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            return decimalFormat.format(finalPriceDouble);
        } else {
            return "";
        }
    }

    public String getOriginalPriceString() {
        if (this.originalPrice != null) {
            //保留一个小数位
            Double originalPriceDouble = Double.valueOf(originalPrice);
            // ##0.0 always shows one decimal, so an originalPrice of 18 shows as 18.0.
            DecimalFormat decimalFormat = new DecimalFormat("##0.0");
            return decimalFormat.format(originalPriceDouble);
        } else {
            return "";
        }
    }

}
