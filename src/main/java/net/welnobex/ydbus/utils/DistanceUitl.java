/*
 * Turns a distance in meters into display text, switching at 1000 to kilometres formatted by
 * NumberUtils.formatDoubleMax1 with Chinese or metric suffixes. It also measures the straight-line
 * distance between two coordinate pairs.
 */
package net.welnobex.ydbus.utils;

import android.location.Location;

public class DistanceUitl {

    public static String getDistance(int distance){
        if (distance < 1000){
            return distance + "米" ;
        } else {
            // The value is divided as a float. For example, 1500 becomes 1.5, which goes to
            // formatDoubleMax1 before "公里" is appended.
            return  NumberUtils.formatDoubleMax1( (float)distance / 1000) + "公里";
        }
    }
    public static String getDistanceForm(int distance){
        if (distance < 1000){
            return distance + "m" ;
        } else {
            return  NumberUtils.formatDoubleMax1( (float)distance / 1000) + "km";
        }
    }
    public static String getDistanceKM(int distance){
        if (distance < 1000){
            return distance + "m" ;
        } else {
            return  NumberUtils.formatDoubleMax1( (float)distance / 1000) + "km";
        }
    }
    public static String getDistanceKM2(double distance){
        if (distance < 1000){
            return NumberUtils.formatDoubleMax1(distance) + "米" ;
        } else {
            return NumberUtils.formatDoubleMax1(distance / 1000) + "千米";
        }
    }
    public static String getDistanceKM(double distance){
        if (distance < 1000){
            // Below 1000 the raw double is concatenated, so 12.0 appears as "12.0m".
            return  distance + "m" ;
        } else {
            return  NumberUtils.formatDoubleMax1(distance / 1000)+ "km";
        }
    }

    public static float getDistanceBetween(double userLatitude,double userLongitude,double stopLatitude,
                                           double stopLongitude){
        // A coordinate that is exactly 0 is treated as missing, and the result is 0 without
        // calling Location.
        if (userLatitude ==0 || userLongitude==0||stopLatitude==0||stopLongitude==0){
            return 0;
        }
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in meters into results[0]. The array only
        // needs one slot because bearings are not requested.
        Location.distanceBetween(userLatitude,userLongitude,stopLatitude,stopLongitude,results);
        return results[0];
    }
}
