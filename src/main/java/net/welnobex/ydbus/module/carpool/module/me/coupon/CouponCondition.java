/*
 * Gathers the order details that CouponPresenter sends when it asks which coupons can be used.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class CouponCondition extends BaseCondition {
    public double ticketPrice;
    public int passengerNum;
    public int bizType;
    public int cityId;
    public int orderType;
    /**
     * Both usable-coupon requests read latitude and longitude from this field.
     */
    public LatLng mLatLng;
    public boolean isV2;
    public int requestId;
    /**
     * Only listUsableCoupons sends the start station id.
     */
    private int startStationId;

    public int getStartStationId() {
        return startStationId;
    }

    public void setStartStationId(int startStationId) {
        this.startStationId = startStationId;
    }
}
