/*
 * Rental order request: contact details, depart time and rent days as strings, city, car type,
 * package and coupon ids, and origin coordinates.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class CreateRentOrderBody extends BaseBean{

    public String contactName;
    public String contactNumber;
    public String departTime;
    public String rentDays;
    public int cityId;
    public int carTypeId;
    public int packageId;
    public int userCouponId;
    public String originName;
    public double originLng;
    public double originLat;
}
