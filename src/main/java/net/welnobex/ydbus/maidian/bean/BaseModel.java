/*
 * Base for models that record when and where they were made: field initialisers stamp the current
 * time and copy latitude, longitude, speed and bearing from the app's last known AMap location.
 * Each of the four static getters reads that location on its own and falls back to zero when none
 * is stored.
 */
package net.welnobex.ydbus.maidian.bean;

import com.amap.api.location.AMapLocation;

import net.welnobex.ydbus.base.App;

public abstract class BaseModel {
    public long timestamp = System.currentTimeMillis();
    /**
     * Initialisers run once per instance, before subclass constructors, so later location updates
     * do not change a model that already exists.
     */
    public double latitude = getLatitude();
    public double longitude = getLongitude();

    public float speed = getSpeed ();
    /**
     * angle takes the location's bearing.
     */
    public float angle =getAngle ();
    public static double getLatitude() {
        AMapLocation lastLocation = App.getInstance().getAmapLocation();
        if (lastLocation != null) {
            return lastLocation.getLatitude();
        }
        // With no stored location every getter returns 0, so a model made before the first fix
        // carries 0 for all four values.
        return 0;
    }

    public static double getLongitude() {
        AMapLocation lastLocation = App.getInstance().getAmapLocation();
        if (lastLocation != null) {
            return lastLocation.getLongitude();
        }
        return 0;
    }
    public static float getSpeed () {
        AMapLocation lastLocation = App.getInstance().getAmapLocation();
        if (lastLocation != null) {
            return lastLocation.getSpeed();
        }
        return 0;
    }
    public static float getAngle () {
        AMapLocation lastLocation = App.getInstance().getAmapLocation();
        if (lastLocation != null) {
            return lastLocation.getBearing();
        }
        return 0;
    }
}
