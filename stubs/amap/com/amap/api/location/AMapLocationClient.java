// Stand-in for AMap's location client: a device that reports the host's position (Android's LocationManager), its
// first fix a positioning time after it starts, as a device's, and then, unless once-only, again every option interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    /** How long a device takes to position itself before its first fix. */
    private static final long POSITIONING_MILLIS = 2000;

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable fix = this::reportLastKnown;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        stopLocation();
        handler.postDelayed(fix, POSITIONING_MILLIS);
        if (!option.onceLocation) {
            try {
                for (String provider : PROVIDERS) {
                    if (locationManager.getAllProviders().contains(provider) && !provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                        locationManager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                // reported by the first fix
            }
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void reportLastKnown() {
        if (!option.onceLocation) handler.postDelayed(fix, option.interval);
        Location found = null;
        try {
            for (String provider : PROVIDERS) {
                if (found == null && locationManager.getAllProviders().contains(provider)) {
                    found = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            deliver(AMapLocation.failure(12, "缺少定位权限", "定位权限被禁用,请授予应用定位权限"));
            return;
        }
        if (found == null) {
            deliver(AMapLocation.failure(13, "定位失败", "获取到的定位数据为空,请检查设备的定位开关"));
        } else {
            report(found);
        }
    }

    private void report(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress) result.fillAddress();
        deliver(result);
        if (option.onceLocation) stopLocation();
    }

    private void deliver(AMapLocation location) {
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
