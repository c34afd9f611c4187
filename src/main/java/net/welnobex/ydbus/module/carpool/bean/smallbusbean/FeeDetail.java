/*
 * Bundles the yuan price figures with the ticket, trade channel, city, start coordinates and
 * passenger counts. All numeric fields are primitives, so unset ones read as 0, and a start
 * position that was never filled in reads as 0, 0.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 请求支付价格的详细信息，用于服务器计算价格
 */
public class FeeDetail extends BaseBean {
    /**
     * 优惠券面值（单位：元）
     */
    public double couponReducePrice;
    /**
     * 最终价格（单位：元）
     */
    public double finalPrice;
    /**
     * 固定价格（单位：元）
     */
    public double fixedPrice;
    /**
     * 渠道方折扣后价格（单位：元）
     */
    public double channelDiscountPrice;

    public int ticketId;
    /**
     * 支付是否需要选择座位，0：不需要，1：需要
     */
    public int orderType;
    /**
     * 交易渠道
     */
    public int tradeChannel;

    public String tradeChannelName;

    public int cityId;
    public double startLng;
    public double startLat;
    /**
     * 乘客人数
     */
    public int passengerNum;

    /**
     * 成人
     */
    public int adultNum;

    public int childrenNum;


}
