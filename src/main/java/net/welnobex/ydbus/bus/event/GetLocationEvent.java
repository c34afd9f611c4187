/*
 * Mutable result of a location request, filled through setters before it is posted. Until a setter
 * runs, isSuccess stays false and the location and clazz stay null. Nothing ties isSuccess to a
 * non-null location.
 */
package net.welnobex.ydbus.bus.event;

import com.amap.api.location.AMapLocation;

/**
 * 定位完回调
 */

public class GetLocationEvent {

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
