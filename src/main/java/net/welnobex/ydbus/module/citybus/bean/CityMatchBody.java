/*
 * Request body for trip matching: station ids, names and coordinates of both ends, the start time
 * and chosen time window, passenger count, city id and an optional coupon.
 */
package net.welnobex.ydbus.module.citybus.bean;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class CityMatchBody extends BaseBody {

    public int startStationId;
    public int endStationId;
    public String startName;
    public String endName;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String startTime;
    /**
     * Every new body starts with appType 1 unless a caller changes it.
     */
    public int appType = 1;
    public int passengerNum;
    public String chooseEarliestTime;
    public String chooseLatestTime;
    public int cityId;
    /**
     * A boxed Integer, so it stays null when no coupon id is set.
     */
    public Integer userCouponId;
}
