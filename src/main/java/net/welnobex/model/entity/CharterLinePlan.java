/*
 * Models one charter trip for list display, read through Gson: order id, status, type, service
 * days, start time, assigned bus numbers and both end points with coordinates. getItemType returns
 * 1, which sets it apart from Charter's 2 in a mixed list. isTodayTicket turns startTime into
 * milliseconds through DateTimeUtils.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;

/**
 * 包车班次，用于列表显示
 */
public class CharterLinePlan extends BaseModel implements MultipleEntity {

    /**
     * 包车类型
     */
    @Expose
    public String charterType;

    /**
     * 服务日期
     */
    @Expose
    public int serviceDays;

    /**
     * 包车id
     */
    @Expose
    @SerializedName("charterOrderId")
    public String charterOrderId;

    /**
     * 状态
     */
    @Expose
    public String status;

    /**
     * 企业用户分享代码
     */
    @Expose
    @SerializedName("shareCode")
    public String shareCode;

    /**
     * 乘车时间
     */
    @Expose
    public String startTime;

    /**
     * 分配给这条班次的大车
     */
    @Expose
    @SerializedName("busNoList")
    public List<String> busNos;

    /**
     * 开始位置的地名（反地址编码）
     */
    @Expose
    @SerializedName("startPoint")
    public String startPlace;

    /**
     * 结束位置的地名（反地址编码）
     */
    @Expose
    @SerializedName("endPoint")
    public String endPlace;

    /**
     * 开始位置的经度
     */
    @Expose
    @SerializedName("startPointLng")
    public double startLng;

    /**
     * 开始位置的纬度
     */
    @Expose
    @SerializedName("startPointLat")
    public double startLat;

    /**
     * 结束位置的经度
     */
    @Expose
    @SerializedName("endPointLng")
    public double endLng;

    /**
     * 结束位置的纬度
     */
    @Expose
    @SerializedName("endPointLat")
    public double endLat;

    /**
     * 包车班次ID
     */
    @Expose
    @SerializedName("id")
    public String id;

    @Override
    public int getItemType() {
        return 1;
    }

    public boolean isTodayTicket() {
        Calendar now = Calendar.getInstance();
        Calendar todayCalendar = Calendar.getInstance();
        // Reads the millisecond value DateTimeUtils.formatyyyyMMddHHmm2Time returns for startTime.
        long arrivalTimeMills = DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
        todayCalendar.setTime(new Date(arrivalTimeMills));

        // Both calendars are cut to midnight so that only the day is compared.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);


        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        // Returns true when today is on or after the start day, so a trip that started yesterday
        // also gives true and tomorrow's gives false. A start at 18:30 today becomes today at
        // 00:00, equal to now, so the result is true.
        return now.getTimeInMillis() >= todayCalendar.getTimeInMillis();
    }
}
