// Stand-in for AMap's location result: the host's position with city and address from the stand-in's place data.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.Places;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String city = "", district = "", street = "", address = "", poiName = "", aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    static AMapLocation failure(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = detail;
        return location;
    }

    void fillAddress() {
        Places.Place place = Places.nearest(getLatitude(), getLongitude());
        city = place.city.name;
        district = place.district;
        street = place.street;
        address = place.fullAddress();
        poiName = place.name;
        aoiName = place.name;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getDescription() {
        return poiName.isEmpty() ? "" : "在" + poiName + "附近";
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#provider=" + getProvider()
                + "#accuracy=" + getAccuracy() + "#city=" + city + "#district=" + district + "#address=" + address
                + "#poiName=" + poiName + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo
                + "#locationDetail=" + locationDetail;
    }
}
