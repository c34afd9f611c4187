/*
 * Carries a location result for the feeder flow, with the same fields and setters as
 * GetLocationEvent. It is a separate class, so EventBus delivers it only to subscribers of this
 * type.
 */
package net.welnobex.ydbus.bus.event;

import com.amap.api.location.AMapLocation;

/**
 * 接驳，定位完回调
 */

public class GetLocationFeederEvent {

    private boolean isSuccess;
    private AMapLocation locationResult;
    private String clazz;

    public String getClazz() {
        return clazz;
    }

    public AMapLocation getLocationResult() {
        return locationResult;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setLocationResult(AMapLocation locationResult) {
        this.locationResult = locationResult;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
