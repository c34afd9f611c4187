/*
 * Summary of one planned route strategy: start point, walking and corrected driving distances,
 * transit list, strategy, price, stop count and cost. Unlike TripPlanDetailRes, it stores
 * totalWalkingDistance as a double and adds needAbout.
 */
package net.welnobex.ydbus.bean.apibean.triplan;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class TripPlanRes extends BaseBean {
    /* "actualStartPoint": {  */
    public PLanPoint actualStartPoint;
    /* totalWalkingDistance: 3710  步行距离*/
    public double totalWalkingDistance;
    /*校正行驶距离*/
    public double totalDistance;
    /*传输类型*/
    public List<Transit> transitsList;
    //策略名
    public String strategyDesc;
    //策略
    public int strategy;
    //费用
    public double totalPrice;
    //也是策略UUid
    public String strategyUUid;
    public int totalViaNumber;
    public int totalCost;
    //是否需要关心这个字段以上
    public boolean needAbout;
}
