/*
 * Holds the parameters for shuttle custom line requests: start and end addresses, a start time,
 * date and week-repeat settings with range start and end times, and line group, custom line and
 * line ids. It also carries a delete setting, a share type, a usage scenario and a
 * latitude/longitude pair. The presenter's query, create, quitCustomLine, delete and countDown
 * methods in ShuttleCustomLineContract each take one of these. Every setter just stores its
 * argument without checks, so null addresses or strings pass through unchanged.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleCustomLineCondition extends BaseCondition {

    /**
     * 来源
     */
    private int source = 1;

    private ShuttleAddress startAddress;
    private ShuttleAddress endAddress;

    private String startTime;
    private String shareType;

    /**
     * 固定日期类型
     */
    private int dateType;

    /**
     * This also defaults to 1. Every other int and double field here starts at 0 and every object
     * field at null until it is set.
     */
    private int usageScenario = 1;

    /**
     * 周重复
     */
    private int dateRange;

    private String rangeStartTime;

    private String rangeEndTime;

    /**
     * This is a numeric id while lineId below is a String, and each is set separately.
     */
    private int lineGroupId;


    private int customLineId;

    /**
     * 删除设置
     */
    private int deleteType;

    /**
     * 纬度
     */
    private double lat;

    /**
     * 经度
     */
    private double lng;

    private String lineId;

    public int getCustomLineId() {
        return customLineId;
    }

    public int getDateRange() {
        return dateRange;
    }

    public int getDateType() {
        return dateType;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public ShuttleAddress getEndAddress() {
        return endAddress;
    }

    public double getLat() {
        return lat;
    }

    public int getLineGroupId() {
        return lineGroupId;
    }

    public String getLineId() {
        return lineId;
    }

    public double getLng() {
        return lng;
    }

    public String getRangeEndTime() {
        return rangeEndTime;
    }

    public String getRangeStartTime() {
        return rangeStartTime;
    }

    public String getShareType() {
        return shareType;
    }

    public int getSource() {
        return source;
    }

    public ShuttleAddress getStartAddress() {
        return startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUsageScenario() {
        return usageScenario;
    }

    public void setCustomLineId(int customLineId) {
        this.customLineId = customLineId;
    }

    public void setDateRange(int dateRange) {
        this.dateRange = dateRange;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public void setEndAddress(ShuttleAddress endAddress) {
        this.endAddress = endAddress;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLineGroupId(int lineGroupId) {
        this.lineGroupId = lineGroupId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setRangeEndTime(String rangeEndTime) {
        this.rangeEndTime = rangeEndTime;
    }

    public void setRangeStartTime(String rangeStartTime) {
        this.rangeStartTime = rangeStartTime;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartAddress(ShuttleAddress startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUsageScenario(int usageScenario) {
        this.usageScenario = usageScenario;
    }
}
