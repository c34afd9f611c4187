/*
 * Mutable holder for seven values: a phone, a city id and name, type and source codes, a user id
 * and a device id. Each has an unchecked getter and setter pair.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class AdDataBody extends BaseBody {
    private String userPhone;//用户手机号
    private int cityId;//城市id
    /**
     * The int fields default to 0, so a caller that skips setAdsType or setRequestSource leaves 0
     * here rather than an absent value.
     */
    private int adsType;//需要广告数据的类型
    private int requestSource;//请求来源
    private String userId;//用户id
    /**
     * deviceId and cityName have no initial value and stay null until their setters run.
     */
    private String deviceId;
    private String cityName;

    public int getAdsType() {
        return adsType;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
