/*
 * Full rental order for payment and display: contact and origin fields, car and package choice,
 * prices kept as integers, coupon data and payment-center fields.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentOrderDetail extends BaseBean{
    public long createTime;
    public String orderId;
    public String remark;
    public String packageDetail;//租车 Banner 中的 H5 链接
    public int seatNum;
    public int commitOrder;
    public String originName;
    public double originLng;
    public String carTypeDesc;
    public int packageId;
    public int cityId;
    public String orderNo;
    public String contactName;
    public double originLat;
    public String contactNumber;
    public String rentDays;
    public String allowCancelTime;//允许退款的时间串
    public int carTypeId;
    public String carImgUrl;
    public String payCenterSign;//支付中心订单拼接字段
    public int realPrice;//实际支付金额
    public int carFee;//租车所需的定金
    public int couponId;
    public int userCouponId;
    public String departTime;
    public int couponType;//0 无优惠券 1 抵扣券 2 折扣
    public int rentCarCatetory;
    /**
     * Ids of the tickets belonging to this order, null until assigned.
     */
    public List<Integer> ticketIdList;
    public String couponTypeDesc;
    public int couponPrice;
    /**
     * disCount is a double while couponPrice, realPrice and carFee are integers; no conversion
     * between them happens here.
     */
    public double disCount;
    public int cancelType;
    public int bizType;
    public int companyId;
    public String body;
    public boolean swithH5Pay;
}
