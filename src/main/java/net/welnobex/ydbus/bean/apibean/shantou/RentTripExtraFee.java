/*
 * Extra charges for a rental trip: duration, mileage, way-back, room and other fees as doubles,
 * with payment-center fields for paying them.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentTripExtraFee extends BaseBean {
    public boolean swithH5Pay;
    public String payCenterSign;
    public int cityId;
    public long createTime;
    public long companyId;
    public String orderId;
    public String body;
    public long ticketId;
    public double extraDurationFee;
    public int extraDuration;
    public double extraMileageFee;
    public double extraTotalFee;
    public double extraOtherFee;
    public double wayBackMileage;
    public String orderNo;
    public double extraWayBackFee;
    public boolean hasExtraFee;
    public double extraRoomFee;
    /**
     * realPrice is a long while the fee fields are doubles; nothing here sums the fees or converts
     * units.
     */
    public long realPrice;
    public int bizType;
    public double extraMileage;
    public double totalMileage;
    public int totalDuration;
}
