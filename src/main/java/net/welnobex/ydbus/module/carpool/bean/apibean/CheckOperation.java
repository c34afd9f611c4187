/*
 * Holds the server's reply on whether carpool and special-car booking is open, and turns its raw
 * flags and lists into values the screens can use. Most integer switches are read through small
 * boolean accessors that compare against 1. Station-type names fall back to fixed Chinese labels
 * when the matching CarTypeConfig is missing or unnamed. The reserve-time and calendar-time lists
 * are stored exactly as set, and each getter filters or formats them again on every call.
 * getCarpoolTimeListByDateTime ties the per-day reserve times to the everyday
 * carpoolServiceTimeList, using the latter whenever no day matches.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 获取服务开通状态
 */
public class CheckOperation extends BaseBean {
    /**
     * Starts at 2 until the reply overwrites it; toString is the only method here that reads it.
     */
    public int type = 2;
    public int appointmentDay;
    public int appointmentEarliestTime;
    public int appointmentHour;
    public int appointmentAdsorbRadius;
    public int appointmentRecommendRadius;
    public String appointmentSuccessTip;
    /**
     * Starts false, so isAvailable reports false until both this and inOperationRange are set
     * true.
     */
    public boolean duringOperationTime = false;
    public boolean carpoolDuringOperationTime;//拼车运营期内
    public boolean specialDuringOperationTime;//专车运营期内
    /**
     * Default window kept when the reply does not overwrite it; nothing in this class parses these
     * strings.
     */
    public String startOperationTime = "09:00";
    public String endOperationTime = "21:00";
    public List<String> operationTimeList;
    public boolean inOperationRange = false;
    public String rideType;//乘客可服务类型 拼车:1、拼车专车无区分:2
    public int isEnableRecommendStation; //是否开启推荐上车点，1开启，0关闭
    public int isEnableBigCarNavigation; //是否开启大车导航,1开启，0关闭
    public int passengerCallType;//乘客叫车类型 None(0, "无权限"),AllFleet(1, "所有车队"),NotRoute(2, "不在跑车路由内车队");
    public int supportAppointment;
    public int maxCarpoolPassengerNum;//拼车可乘坐的最大小孩数量
    public int normalAppointment;
    public int passengerNum;//拼车当前需要支付的费用的小孩数量
    public String supportServiceJson;//支持的功能（json）
    public int areaNo = 0;
    public String areaName = "";
    public Integer checkFace;
    public Integer checkIcNfc;
    public int supportPatchTicket;
    public int trackStatus;

    public double childrenHeight = 1.0;//需要乘车的孩子身高
    public int childrenSelection = 1;//孩子是否需要选择支付(0:不需要,1:需要)
    public int childrenBuyTicket = 0;//孩子是否需要购票(0:不需要,1:需要)

    public int patchVerifyType = 2;//验票类型(1:电子验票,2:二维码验票)
    public Integer checkPassengerQrCode;//是否检验乘客二维码(1.检验，0.不检验)
    /**
     * Defaults to 1, so isOperateStatus gives true when nothing sets it.
     */
    public Integer operateStatus = 1;//''运营状态(-1:系统故障,0:不可运营,1:可运营)',

    public String callTipTitle;//此处请打开你的语音播报
    public String noOperateNotice;//乘客端推送 体现在申请乘坐页面
    public int isEnableOptionalStation = 0;//是否开 启 选 填 服务站，1开启，0关闭
    public int isOpenOlderCall;//是否开启老人叫车
    public Integer onStationType = 0;//乘客选择上车站方式(1：选择<站点拼车>/0：不选择<站点拼车>):
    public String olderCallName;//老人的姓名
    public String olderCallPhone;//老人的手机号
    public String olderCallStartTime;//开启老人叫车开始时间 HH:mm
    public String olderCallEndTime;//开启老人叫车结束时间 HH:mm
    public String fleetPhone;
    /**
     * Read by getSysName, which falls back to 站点拼车 when this is null or its name is empty;
     * poiStaionConfig and specialStaionConfig work the same way through getPoiName and
     * getSpecialName.
     */
    public CarTypeConfig sysStaionConfig;  //拼车+专车+系统站点   站名   _leave_pingche_
    public CarTypeConfig poiStaionConfig;  //拼车+POI站点        站名   _leave_poi_pingche_
    public CarTypeConfig specialStaionConfig; //专车+系统站点       站名   _leave_zhuanche_
    public String payShowName;
    public int intervalTime;//预约发车间隔时间（一键预约/拼车发车间隔 秒数
    public int carpoolPoiStation;//拼车上下车站点限制，1为任意点
    public int specialPoiStation;//专车上下车站点限制，1为任意点
    public int carpoolGoNow;//拼车今日出行开通 1-是，0-否
    public int specialGoNow; //专车今日出行开通 1-是，0-否

    public int carpoolDefaultGoNow=1;  //拼车今日出行预选 1-是，0-否
    public int specialDefaultGoNow=1;  //专车今日出行预选 1-是，0-否
    public int recommendSite = 0; //系统上下站/otherStationName/recommendStationList,0代表关闭，1代表开启

    /**
     * Raw list as set; getCarpoolCalendarTimeStr skips entries whose timeList is null or empty.
     */
    private List<HolidayTime> carpoolCalendarTime;//拼车节假日时间信息

    public List<HolidayTime> getCarpoolCalendarTime() {
        return carpoolCalendarTime;
    }

    public void setCarpoolCalendarTime(List<HolidayTime> carpoolCalendarTime) {
        this.carpoolCalendarTime = carpoolCalendarTime;
    }

    private List<HolidayTime> specialCalendarTime;//专车节假日时间信息

    public List<HolidayTime> getSpecialCalendarTime() {
        return specialCalendarTime;
    }

    public void setSpecialCalendarTime(List<HolidayTime> specialCalendarTime) {
        this.specialCalendarTime = specialCalendarTime;
    }

    private int pickupTimeInterval;

    public int getPickupTimeInterval() {
        return pickupTimeInterval;
    }

    public void setPickupTimeInterval(int pickupTimeInterval) {
        this.pickupTimeInterval = pickupTimeInterval;
    }

    public boolean isSpecialGoNow() {
        return specialGoNow == 1;
    }

    public boolean isPingGoNow() {
        if (carpoolGoNow == 1) {
            return true;
        }
        return false;
    }

    public boolean isSpelIisAnyPoint() {
        if (specialPoiStation == 1) {
            return true;
        }
        return false;
    }

    public boolean isAnyPoint() {
        if (carpoolPoiStation == 1) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "CheckOperation{" +
                "type=" + type +
                ", appointmentDay=" + appointmentDay +
                ", appointmentEarliestTime=" + appointmentEarliestTime +
                ", duringOperationTime=" + duringOperationTime +
                ", startOperationTime='" + startOperationTime + '\'' +
                ", endOperationTime='" + endOperationTime + '\'' +
                ", operationTimeList=" + operationTimeList +
                ", inOperationRange=" + inOperationRange +
                ", rideType='" + rideType + '\'' +
                ", passengerCallType=" + passengerCallType +
                ", isEnableRecommendStation=" + isEnableRecommendStation +
                ", isEnableBigCarNavigation=" + isEnableBigCarNavigation +
                ", supportAppointment=" + supportAppointment +
                ", normalAppointment=" + normalAppointment +
                ", passengerNum=" + passengerNum +
                ", maxCarpoolPassengerNum=" + maxCarpoolPassengerNum +
                ", areaNo=" + areaNo +
                ", areaName='" + areaName + '\'' +
                ", supportPatchTicket=" + supportPatchTicket +
                ", operateStatus=" + operateStatus +
                ", noOperateNotice='" + noOperateNotice + '\'' +
                ", isEnableOptionalStation=" + isEnableOptionalStation +
                ", isOpenOlderCall=" + isOpenOlderCall +
                ", olderCallName='" + olderCallName + '\'' +
                ", olderCallPhone='" + olderCallPhone + '\'' +
                ", olderCallStartTime='" + olderCallStartTime + '\'' +
                ", olderCallEndTime='" + olderCallEndTime + '\'' +
                ", sysStaionConfig=" + sysStaionConfig +
                ", poiStaionConfig=" + poiStaionConfig +
                ", specialStaionConfig=" + specialStaionConfig +
                ", intervalTime=" + intervalTime +
                ", carpoolPoiStation=" + carpoolPoiStation +
                ", specialPoiStation=" + specialPoiStation +
                ", carpoolGoNow=" + carpoolGoNow +
                ", specialGoNow=" + specialGoNow +
                ", carpoolDefaultGoNow=" + carpoolDefaultGoNow +
                ", specialDefaultGoNow=" + specialDefaultGoNow +
                '}';
    }

    /**
     * Kept unfiltered: getCarpoolReserveTime hides entries without times, but
     * getCarpoolTimeListByDateTime reads this field directly.
     */
    private List<ReserveTime> carpoolReserveTime;//拼车两日后预约的可点击时间

    private List<ReserveTime> specialReserveTime;//专车两日后预约的可点击时间

    /**
     * Builds a new list on each call holding only entries with a non-empty timeList, so callers
     * may change the result without touching the stored list; null or empty input gives an empty
     * list, never null.
     */
    public List<ReserveTime> getCarpoolReserveTime() {
        List<ReserveTime> data = new ArrayList<>();
        if (carpoolReserveTime == null || carpoolReserveTime.isEmpty()) return data;
        for (ReserveTime dto : carpoolReserveTime) {
            if (dto.getTimeList() == null || dto.getTimeList().isEmpty()) {
                continue;
            }
            data.add(dto);
        }
        return data;
    }

    public void setCarpoolReserveTime(List<ReserveTime> carpoolReserveTime) {
        this.carpoolReserveTime = carpoolReserveTime;
    }

    /**
     * Same filtering as getCarpoolReserveTime, applied to the special-car list.
     */
    public List<ReserveTime> getSpecialReserveTime() {
        List<ReserveTime> data = new ArrayList<>();
        if (specialReserveTime == null || specialReserveTime.isEmpty()) return data;
        for (ReserveTime dto : specialReserveTime) {
            if (dto.getTimeList() == null || dto.getTimeList().isEmpty()) {
                continue;
            }
            data.add(dto);
        }
        return data;
    }

    public void setSpecialReserveTime(List<ReserveTime> specialReserveTime) {
        this.specialReserveTime = specialReserveTime;
    }

    public String getSysName() {
        if (null != sysStaionConfig && !TextUtils.isEmpty(sysStaionConfig.name)) {
            return sysStaionConfig.name;
        }
        return "站点拼车";
    }

    public String getPoiName() {
        if (null != poiStaionConfig && !TextUtils.isEmpty(poiStaionConfig.name)) {
            return poiStaionConfig.name;
        }
        return "拼车";
    }

    public String getSpecialName() {
        if (null != specialStaionConfig && !TextUtils.isEmpty(specialStaionConfig.name)) {
            return specialStaionConfig.name;
        }
        return "专车";
    }

    /**
     * Static form of isOnlyBigStationCarpool for a rideType taken from elsewhere: true only for
     * exactly 1, so a value such as 1,2 gives false here while isContainBigStationCarpool gives
     * true.
     */
    public static boolean isOnlyBigStationCarpool(String rideType) {
        if (TextUtils.isEmpty(rideType))
            return false;
        return rideType.equals("1");
    }

    /**
     * 支持大车预约出行
     */
    public boolean isSupportBookingSpecial() {
        // Plain substring test on the raw JSON text, so any occurrence of the digit 4, including
        // one inside a larger number, makes this true; null gives false.
        if (supportServiceJson == null)
            return false;
        return supportServiceJson.contains("4");
    }

    /**
     * 是否支持预约
     */
    public boolean isSupportAppointment() {
        if (supportAppointment == 1)
            return true;
        else
            return false;
    }

    /**
     * 0 不支持 1支持
     */
    public boolean isSupportNormalAppointment() {
        if (normalAppointment == 1)
            return true;
        else
            return false;
    }

    /**
     * 是否仅支持大车
     */
    public boolean isOnlyBigStationCarpool() {
        if (TextUtils.isEmpty(rideType))
            return false;
        return rideType.equals("1");
    }

    /**
     * 包含大车
     */
    public static boolean isContainBigStationCarpool(String rideType) {
        // Null or empty rideType is answered false before contains is reached.
        if (TextUtils.isEmpty(rideType))
            return false;
        return rideType.contains("1");
    }

    public int getPassengerNum() {
        // Negative counts are clamped, so -3 returns 0 while 2 returns 2; maxPassengerNum does the
        // same for maxCarpoolPassengerNum.
        if (passengerNum <= 0)
            return 0;
        return passengerNum;
    }

    public int maxPassengerNum() {
        if (maxCarpoolPassengerNum <= 0)
            return 0;
        return maxCarpoolPassengerNum;
    }

    public boolean isOutOfCarpoolServiceTime() {
        // Inverts the flag, so an unset flag (false) means out of service time.
        return !carpoolDuringOperationTime;
    }

    public boolean isOutOfSpecialServiceTime() {
        return !specialDuringOperationTime;
    }

    public String getCarpoolServiceTime() {
        // Joins the segments with 、, so [07:00-09:00, 17:00-19:00] becomes
        // 07:00-09:00、17:00-19:00; null or empty gives an empty string rather than null.
        if (carpoolServiceTimeList == null || carpoolServiceTimeList.isEmpty()) {
            return "";
        }
        return TextUtils.join("、", carpoolServiceTimeList);
    }

    public String getSpecialServiceTime() {
        if (specialServiceTimeList == null || specialServiceTimeList.isEmpty()) {
            return "";
        }
        return TextUtils.join("、", specialServiceTimeList);
    }

    /**
     * Used by the two join methods above and, for carpool, as the fallback of
     * getCarpoolTimeListByDateTime.
     */
    public List<String> carpoolServiceTimeList;//拼车正常服务时间段
    public List<String> specialServiceTimeList;//专车正常服务时间段

    /**
     * Joins each non-empty HolidayTime into one line. Holiday 0 is labelled 工作日 and any other
     * value 非工作日; times are joined with 、 and segments with ；. Example: {0,[08:00,09:00]} then
     * {1,[10:00]} gives 工作日:08:00、09:00；非工作日:10:00.
     */
    public String getCarpoolCalendarTimeStr() {
        String bookingTime = "";
        if (carpoolCalendarTime == null || carpoolCalendarTime.isEmpty()) {
            return bookingTime;
        }

        for (HolidayTime holidayTime : carpoolCalendarTime) {
            if (holidayTime.getTimeList() == null || holidayTime.getTimeList().isEmpty()) {
                continue;
            }

            // Adding the separator only once text has been written keeps the result from starting
            // with ；, even when earlier entries were skipped.
            if (!bookingTime.isEmpty()) {
                bookingTime += "；";
            }

            if (holidayTime.getHoliday() == 0) {
                bookingTime += "工作日:";
            } else {
                bookingTime += "非工作日:";
            }

            bookingTime += String.join("、", holidayTime.getTimeList());
        }

        return bookingTime;
    }

    /**
     * Same formatting as getCarpoolCalendarTimeStr, applied to specialCalendarTime.
     */
    public String getSpecialCalendarTimeStr() {
        String bookingTime = "";
        if (specialCalendarTime == null || specialCalendarTime.isEmpty()) {
            return bookingTime;
        }

        for (HolidayTime holidayTime : specialCalendarTime) {
            if (holidayTime.getTimeList() == null || holidayTime.getTimeList().isEmpty()) {
                continue;
            }

            if (!bookingTime.isEmpty()) {
                bookingTime += "；";
            }

            if (holidayTime.getHoliday() == 0) {
                bookingTime += "工作日:";
            } else {
                bookingTime += "非工作日:";
            }

            bookingTime += String.join("、", holidayTime.getTimeList());
        }

        return bookingTime;
    }

    /**
     * Turns a null carpoolServiceTimeList into a new empty list; a non-null list is returned as
     * the same object, so callers that edit it edit the field.
     */
    private List<String> getSafeCarpoolServiceTimeList() {
        if (carpoolServiceTimeList == null) {
            return new ArrayList<>();
        }
        return carpoolServiceTimeList;
    }

    /**
     * Looks up the times for the day in dateTime, taken as the text before the first space; the
     * first ReserveTime whose getDate equals it wins. With no usable dateTime, no reserve list or
     * no matching day, it returns the carpool service time list.
     */
    public List<String> getCarpoolTimeListByDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime) || carpoolReserveTime == null || carpoolReserveTime.isEmpty()) {
            return getSafeCarpoolServiceTimeList();
        }

        // A dateTime made only of spaces splits into zero elements, and one starting with a space
        // gives an empty first element; both take the fallback below.
        String[] arrays = dateTime.split(" ");
        if (arrays.length < 1 || TextUtils.isEmpty(arrays[0])) {
            return getSafeCarpoolServiceTimeList();
        }

        String date = arrays[0];
        for (ReserveTime reserveTime : carpoolReserveTime) {
            if (reserveTime == null || !date.equals(reserveTime.getDate())) {
                continue;
            }

            // A matched day with a null list yields an empty list instead of falling back, and an
            // empty list is returned as is, because this loop reads the unfiltered field.
            List<String> list = reserveTime.getTimeList();
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        }

        return getSafeCarpoolServiceTimeList();
    }

    /**
     * 是否可接单：在运营时间内且在区域运营范围内
     */
    public boolean isAvailable() {
        return duringOperationTime && inOperationRange;
    }

    public boolean isOperateStatus() {
        // Only 0 means not operable: null, 1 and -1 all return true.
        if (operateStatus == null)
            return true;
        else if (operateStatus == 0)
            return false;
        else
            return true;
    }

    /**
     * Shares its name with the int field it reads; true only for 1.
     */
    public boolean isEnableRecommendStation() {
        return isEnableRecommendStation == 1;
    }
}
