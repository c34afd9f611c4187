// Stand-in for AMap's location result: the host's position with city and address from the stand-in's place data.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.Places;

import java.util.List;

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

    /** A place's name and street within a short walk of it (Places.at); farther, the point under its district's name, as placesAt names it. */
    void fillAddress() {
        List<Places.Place> near = Places.at(getLatitude(), getLongitude());
        Places.Place place = near.isEmpty() ? Places.nearest(getLatitude(), getLongitude()) : near.get(0);
        city = place.city.name;
        district = place.district;
        street = near.isEmpty() ? "" : place.street;
        address = near.isEmpty() ? place.area() : place.fullAddress();
        poiName = near.isEmpty() ? district : place.name;
        aoiName = poiName;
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
