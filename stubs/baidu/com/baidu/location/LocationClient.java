// Stand-in for Baidu location's client: the device is AMap's stand-in client, which reports the host's position.
package com.baidu.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final AMapLocationClient device;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        device = new AMapLocationClient(context);
        device.setLocationListener(this::deliver);
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        device.setLocationOption(new AMapLocationClientOption().setNeedAddress(false)
                .setOnceLocation(option.scanSpan < 1000).setInterval(Math.max(1000, option.scanSpan)));
        device.startLocation();
    }

    public void stop() {
        device.stopLocation();
    }

    private void deliver(AMapLocation fix) {
        BDLocation location = fix.getErrorCode() != AMapLocation.LOCATION_SUCCESS ? new BDLocation()
                : new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
                LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, option);
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
    }
}
