/*
 * Price quote for one service area: the totals, distance, estimated time, pricing mode and a
 * nested line-by-line price breakdown.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarPoolAreaPrice extends BaseBean {
    public double totalPrice; // 单价
    public double netCarPrice; // 单价
    public int areaId;
    public double distance;
    public int timeCost; // 预计时间
    public String areaName;
    /**
     * Only codes 1 and 2 are documented; this class does not check the value.
     */
    public int priceType;// 计价类型(1.距离，2.时间)
    public CarpoolPriceDetail carpoolPriceDetail;

}
