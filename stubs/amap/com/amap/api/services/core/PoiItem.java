// Stand-in for AMap's POI: one place of the stand-in's place data.
package com.amap.api.services.core;

import com.amap.api.Places;

public class PoiItem {
    private final Places.Place place;
    private final int distance;

    /** Stand-in only: the place, and its distance in metres from the search centre (-1 without one). */
    public PoiItem(Places.Place place, int distance) {
        this.place = place;
        this.distance = distance;
    }

    public String getTitle() {
        return place.name;
    }

    public String getSnippet() {
        return place.address();
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lng);
    }

    public String getProvinceName() {
        return place.city.province;
    }

    public String getCityName() {
        return place.city.name;
    }

    public String getAdName() {
        return place.district;
    }

    public int getDistance() {
        return distance;
    }
}
