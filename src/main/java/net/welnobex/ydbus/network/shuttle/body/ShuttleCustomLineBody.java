/*
 * Mutable holder for a requested custom route: a city, a departure time and a time window given as
 * strings, and start and end stations, each with a name, latitude and longitude. Every field has
 * an unchecked getter and setter. source and usageScenario start at 1, and every other field
 * starts at 0, 0.0 or null. A caller that sets only the stations therefore still carries source 1
 * and usageScenario 1.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleCustomLineBody extends BaseBody {
    private int cityId;
    private String startTime;
    /**
     * Coordinates default to 0.0, which is a real point, so by value alone an unset station cannot
     * be told apart from one at latitude 0 and longitude 0.
     */
    private double startStationLat;
    private double startStationLng;
    /**
     * The window bounds are plain strings with no format or ordering check, so rangeStartTime may
     * be later than rangeEndTime without any error here.
     */
    private String rangeStartTime;
    private String rangeEndTime;
    private double endStationLat;
    private double endStationLng;
    private String startStationName;
    private String endStationName;
    private int source = 1; //来源 1.安卓 2.ios 3.微信 4.支付宝 5.百度
    private int usageScenario = 1; //业务线 1.乘客端 2.司机端

    public int getCityId() {
        return cityId;
    }

    public double getEndStationLat() {
        return endStationLat;
    }

    public double getEndStationLng() {
        return endStationLng;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getRangeEndTime() {
        return rangeEndTime;
    }

    public String getRangeStartTime() {
        return rangeStartTime;
    }

    public int getSource() {
        return source;
    }

    public double getStartStationLat() {
        return startStationLat;
    }

    public double getStartStationLng() {
        return startStationLng;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getStartTime() {
        return startTime;
    }


    public int getUsageScenario() {
        return usageScenario;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setEndStationLat(double endStationLat) {
        this.endStationLat = endStationLat;
    }

    public void setEndStationLng(double endStationLng) {
        this.endStationLng = endStationLng;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setRangeEndTime(String rangeEndTime) {
        this.rangeEndTime = rangeEndTime;
    }

    public void setRangeStartTime(String rangeStartTime) {
        this.rangeStartTime = rangeStartTime;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartStationLat(double startStationLat) {
        this.startStationLat = startStationLat;
    }

    public void setStartStationLng(double startStationLng) {
        this.startStationLng = startStationLng;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUsageScenario(int usageScenario) {
        this.usageScenario = usageScenario;
    }

}
