// Stand-in for Baidu location's result: the host's position with address and nearby places from the stand-in's place data.
package com.baidu.location;

import com.amap.api.Places;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private double latitude, longitude;
    private float radius;
    private int locType = TypeCriteriaException;
    private Address address;
    private String describe;
    private List<Poi> poiList;

    BDLocation() {
    }

    BDLocation(double latitude, double longitude, float radius, int locType, LocationClientOption option) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        Places.Place nearest = Places.nearest(latitude, longitude);
        if (option.needAddress) {
            Places.City city = nearest.city;
            address = new Address(city.province, city.name, nearest.district, nearest.street, nearest.number);
        }
        if (option.needDescribe) describe = "在" + nearest.name + "附近";
        if (option.needPoiList) {
            poiList = new ArrayList<>();
            for (Places.Place p : Places.search(null, null, latitude, longitude, 1000)) {
                poiList.add(new Poi(p.name));
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address == null ? null : "中国" + address.address;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }

    public String getDistrict() {
        return address == null ? null : address.district;
    }

    public String getStreet() {
        return address == null ? null : address.street;
    }

    public String getStreetNumber() {
        return address == null ? null : address.streetNumber;
    }

    public String getLocationDescribe() {
        return describe;
    }

    public String getSemaAptag() {
        return describe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
