/*
 * Vehicle position snapshot with accuracy, bearing and speed, remaining duration and mileage,
 * extra usage and warning flags, and the route as polyline point strings.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentTripRoute extends BaseBean{
    public float accuracy;
    public float bearing;
    public double curLat;
    public double curLng;
    public int leftDuration;
    public double leftMileage;
    public List<String> polyLinePoints;
    public float speed;
    public double extraMileage;
    public int extraDuration;

    public boolean mileageWarning ;
    public boolean durationWarning ;

}
