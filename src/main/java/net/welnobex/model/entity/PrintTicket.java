/*
 * Holds one ticket record as Gson fills it from its fields and derives display text and a refund
 * amount from those fields. The day, month and weekday helpers turn ticketTime into a stamp
 * through DateTimeUtils. getStartDate and getStartTime parse the yyyy-MM-dd HH:mm:ss pattern
 * directly, and the event branch of getStartTime reads the service start and end times instead of
 * ticketTime. Each of these helpers returns an empty string when its input is null or fails to
 * parse. Sorting a list with compareTo puts earlier rides first.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;
import net.welnobex.ydbus.utils.MathUtils;

/**
 * One printed ticket. Equality and hashCode use ticketPrintId, while compareTo comes from
 * ticketTime parsed to a timestamp.
 */
public class PrintTicket extends BaseModel implements Comparable<PrintTicket>{

    /**
     * These are the strings the status field carries; isChecked and isOpened compare status
     * against STATUS_CHECKED and STATUS_OPENED.
     */
    public static final String STATUS_REPURCHASE = "repurchase";//生成新票
    public static final String STATUS_UNPAID = "unpaid";//未支付
    public static final String STATUS_UNUSED = "unused";//未使用
    public static final String STATUS_OPENED = "opened";//已启用
    public static final String STATUS_CHECKED = "checked";//已检票
    public static final String STATUS_REFUNDED = "refunded";//已退票
    public static final String STATUS_CANCLE = "cancle";//已取消

    public static final String CHECKTICKETTYPE_IDENTIFY = "identifycode";//识别码
    public static final String CHECKTICKETTYPE_SZT = "szt";
    public static final String CHECKTICKETTYPE_QECODE = "qrcode";//二维码
    public static final String CHECK_TYPE_FACE_PAY = "facePay";//人脸支付

    /**
     * 总公里数
     */
    @Expose
    public double mileage;
    /**
     * 客户电话
     */
    @Expose
    public String phoneNum;

    /**
     * 票Id（该票的唯一标识）
     */
    @Expose
    public String ticketPrintId;
    /**
     * 票状态
     * STATUS_UNPAID("unpaid") //未支付
     * STATUS_UNUSED("unused") //未使用
     * STATUS_CHECKED("checked")//已检票
     * STATUS_CANCLE("cancle")//已取消
     */
    @Expose
    public String status;
    /**
     * 过期状态
     */
    @Expose
    public String isExpired;

    /**
     * 用户id
     */
    @Expose
    public String userId;

    /**
     * 订单id
     */
    @Expose
    public String orderId;

    /**
     * 套票id
     */
    @Expose
    public String ticketId;

    @Expose
    public String ticketNum;

    @Expose
    public String ticketType;

    @Expose
    public double totalPrice;

    @Expose
    public double realPrice;

    @Expose
    public double ticketPrice;

    @Expose
    public double refundPrice;
    /**
     * 起始站名称
     */
    @Expose
    public String startStationName;

    /**
     * 终点站名称
     */
    @Expose
    public String endStationName;

    /**
     * 乘车时间
     */
    @Expose
    public String ticketTime;
    /**
     * 开通时间
     */
    @Expose
    public String openCodeTime;
    /**
     * 线路id
     */
    @Expose
    public String lineId;
    /**
     * 线路编号
     */
    @Expose
    public String lineNo;
    //线路类型
    @Expose
    public String lineType;
    //预计乘车时间
    @Expose
    public String startTime;
    /**
     * 票剩余张数
     */
    public int ticketSize;
    /**
     * 服务开始时间
     */
    @Expose
    public String serviceStartTime;
    /**
     * 服务结束时间
     */
    @Expose
    public String serviceEndTime;

    /**
     * getStartTime adds timeCost to ticketTime as minutes for shuttle lines.
     */
    @Expose
    public int timeCost;
    /**
     * 是否可以退款
     */
    @Expose
    public boolean canRefund;

    @Expose
    public String checkTicketType;//检票方式

    //是否选中
    public boolean isSelected = false;

    //线路类型
    @Expose
    @Deprecated
    public String lineModel;

    //开始时间
    @Expose
    @Deprecated
    public String lineStartTime;


    //是否他人赠送
    @Expose
    public boolean isOtherGive;

    //是否可以转增
    @Expose
    public boolean canGive;

    //不能转赠原因
    @Expose
    public String cannotGiveReason;

    //线路模式
    @Expose
    public String lineMode;

    //是否可以兑换
    @Expose
    public boolean canAlter;


    @Expose
    public List<String> SZTCardList;

    //线路上行或者下行的标识
    @Expose
    public String colorStr;
    //线路颜色
    @Expose
    public String colorName;
    //取消订座
    @Expose
    public boolean canCancelReservation;
    //识别码
    @Expose
    public String identifyCode;
    //班次id
    @Expose
    @SerializedName("linePlanId")
    public String linePlanId;

    @Expose
    @SerializedName("busDriverList")
    public List<DriverEntity> busDriverList;

    @Expose
    public int serialNum;

    public RouteStation onStation;
    public RouteStation offStation;

    @Expose
    public String QRCodeStr;



    @Override
    public boolean equals(Object o) {

        if(o == null || !(o instanceof PrintTicket)){
            return  false;
        }

        PrintTicket otherTicket = (PrintTicket) o;

        // Only ticketPrintId decides equality; tickets with the same id but different status,
        // prices or times are equal.
        return this.ticketPrintId.equals(otherTicket.ticketPrintId);
    }

    /**
     * 获取在ticketTime上的“日”
     * */
    public String getDayStr() {
        // A null ticketTime returns "" at once. DateTimeUtils then turns ticketTime into epoch
        // milliseconds, and any exception from that step also yields "" rather than propagating.
        if(ticketTime == null){
            return "";
        }

        try {
            long stamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            SimpleDateFormat day = new SimpleDateFormat("dd");
            return day.format(new Date(stamp));
        }catch (Exception e){
            return  "";
        }
    }

    public String getIntegerMileage(){
        try {
            double doubleD = Double.valueOf(mileage);
            // The cast truncates toward zero, so a mileage of 12.9 gives "12".
            int intD = (int)doubleD;
            return String.valueOf(intD);
        }catch (Exception e){
            return  "";
        }
    }
    /**
     * 获取在ticketTime上的“月”
     * @return
     */
    public String getMonth() {
        if(ticketTime == null){
            return "";
        }

        try {
            long stamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            // Same parse-and-format path as getDayStr; "MM" gives a two-digit month such as "03".
            SimpleDateFormat day = new SimpleDateFormat("MM");
            return day.format(new Date(stamp));
        }catch (Exception e){
            return  "";
        }
    }

    /**
     * 获取在ticketTime上带“月”字的月份
     * @return
     */
    public String getMonthStr() {
        if(ticketTime == null){
            return "";
        }
        try {
            long stamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            // The pattern appends 月 to the two-digit month, so March gives "03月".
            SimpleDateFormat day = new SimpleDateFormat("MM月");
            return day.format(new Date(stamp));
        }catch (Exception e){
            return  "";
        }

    }

    /**
     * 获取在ticketTime上周几
     * @return
     */
    public String getWeekStr() {
        if(ticketTime == null){
            return "";
        }

        try{
            long stamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            // EEEE gives the full weekday name in the device's default locale, so the text changes
            // with the system language.
            SimpleDateFormat day = new SimpleDateFormat("EEEE");
            return day.format(new Date(stamp));
        }catch (Exception e){
            return "";
        }
    }

    /**
     * 计算退款金额
     * @return
     */
    public Double getRefundPrice() {
        // The price gap between totalPrice and realPrice is combined with refundPrice through
        // MathUtils.doubleSub, and that result is then taken from ticketPrice.
        Double set = MathUtils.doubleSub(totalPrice,realPrice);
        set = MathUtils.doubleSub(set,refundPrice);

        // A negative intermediate is raised to 0 before it reaches ticketPrice, so an overlarge
        // refundPrice cannot inflate the result.
        set = set < 0 ? 0 : set;
        set = MathUtils.doubleSub(ticketPrice,set);
        // A negative final value is returned as 0; for example, a second step that yields -0.5
        // makes the method return 0.
        set = set < 0 ?  0 : set;
        return set;
    }

    /**
     * 乘车日期
     * @return
     */
    public String getStartDate() {
        try {
            // ticketTime must match yyyy-MM-dd HH:mm:ss including seconds. It is reformatted as
            // yyyy.MM.dd, and a null or unparsable value returns "".
            SimpleDateFormat timeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date time = timeSDF.parse(this.ticketTime);
            timeSDF = new SimpleDateFormat("yyyy.MM.dd");
            return timeSDF.format(time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 乘车时间
     * @return
     */
    public String getStartTime() {
        // Event lines show the service window from serviceStartTime and serviceEndTime; for
        // example, 09:00 and 17:30 give "09:00~17:30". If either value fails to parse, the result
        // is "".
        if("events".equals(lineType)){
            try {
                SimpleDateFormat timeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date serviceStart = timeSDF.parse(this.serviceStartTime);
                Date serviceEnd = timeSDF.parse(this.serviceEndTime);
                timeSDF = new SimpleDateFormat("HH:mm");
                return timeSDF.format(serviceStart) + "~" + timeSDF.format(serviceEnd);
            } catch (Exception e) {
                return "";
            }

        }
        else if("shuttle".equals(lineType)){
            try {
                SimpleDateFormat timeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startTime = timeSDF.parse(this.ticketTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startTime);
                // Shuttle lines show departure to arrival, with timeCost minutes added to
                // ticketTime: 08:30 plus 45 gives "08:30~09:15". Calendar rolls past midnight when
                // needed.
                calendar.add(Calendar.MINUTE, timeCost);
                return new SimpleDateFormat("HH:mm").format(startTime) + "~"+ new SimpleDateFormat("HH:mm").format(calendar.getTime());
            } catch (Exception e) {
                return "";
            }
        }
        else {
            // Any other lineType, including null, shows only the clock time of ticketTime.
            try {
                SimpleDateFormat timeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date time = timeSDF.parse(this.ticketTime);
                timeSDF = new SimpleDateFormat("HH:mm");
                return timeSDF.format(time);
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public int hashCode() {
        // Follows equals, so tickets with the same ticketPrintId hash alike; a null id hashes to 0.
        return ticketPrintId == null ? 0 : ticketPrintId.hashCode();
    }

    /**
     * ticketTime解析出的毫秒时间戳，无法解析时为0
     */
    private long getTicketStamp() {
        long stamp = 0;
        try {
            stamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
        } catch (Exception e) {
            // 无法解析时按0处理
        }
        return stamp;
    }

    /**
     * 是否已检票
     */
    public boolean isChecked() {
        return STATUS_CHECKED.equals(status);
    }

    /**
     * 是否已开通
     */
    public boolean isOpened() {
        return STATUS_OPENED.equals(status);
    }

    /**
     * 是否过期
     */
    public boolean isTicketExpried() {
        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
            // other text gives false.
            return Boolean.parseBoolean(isExpired);
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public int compareTo(PrintTicket another) {
        if(another == null){
            // A null argument yields a positive result, so a non-null ticket sorts after null.
            return 1 << 20;
        }
        // Ordering follows the full ticketTime timestamps; an unparsable or null time counts as 0.
        long stamp = this.getTicketStamp();
        long otherStamp = another.getTicketStamp();
        // The two longs are compared rather than subtracted, which avoids overflow when narrowing
        // their difference to an int.
        return stamp < otherStamp ? -1 : (stamp == otherStamp ? 0 : 1);
    }
}
