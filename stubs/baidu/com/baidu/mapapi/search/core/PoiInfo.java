// Stand-in for Baidu search's POI value.
package com.baidu.mapapi.search.core;

import com.amap.api.Places;
import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;

    public PoiInfo() {
    }

    /** Stand-in only: one place of the stand-in's place data. */
    public PoiInfo(Places.Place place) {
        name = place.name;
        address = place.district + place.address();
        location = new LatLng(place.lat, place.lng);
    }
}
