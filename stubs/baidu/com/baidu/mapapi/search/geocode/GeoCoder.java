// Stand-in for Baidu search's geocoder: reverse geocoding to the address of the nearest place of the stand-in's place
// data and the places within 1 km, nearest first; answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) return false;
        double lat = option.location.latitude, lng = option.location.longitude;
        List<PoiInfo> pois = new ArrayList<>();
        for (Places.Place place : Places.search(null, null, lat, lng, 1000)) pois.add(new PoiInfo(place));
        Places.Place nearest = Places.nearest(lat, lng);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.city.province + nearest.city.name + nearest.district + nearest.address(), pois);
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
