/*
 * Mutable form state read by TravelPresenter. submit copies most of its fields into a SubmitBody,
 * and rentCheckDepartTime sends only departTime and leastDepartTime.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.bean.apibean.shantou.BusType;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

/**
 * Both station lists start empty, not null. submit adds departure via stations only when rentType
 * is 2, and return via stations only when tripType is also 2. tripType is boxed, so it may be
 * null.
 */
public class TravelCondition extends BaseCondition {
    //包车方式
    public int rentType;
    //出行类型 1、单程，2往返；
    public Integer tripType;

    //始发站
    public MiddleStation startStation;
    public String startName;
    //终点站
    public MiddleStation endStation;
    public String endName;
    //去程中途站点
    public List<MiddleStation> departureStationList = new ArrayList<>();
    //返程中途站点
    public List<MiddleStation> returnStationList = new ArrayList<>();

    //去程出发时间
    public long offMills;
    //返程出发时间
    public long backMills;

    //乘车人数
    public int passengerNum;
    //车型
    public String busTypeDesc;
    //经典车型
    public List<BusType> busTypeList;

    /**
     * Both contact fields pass to SubmitBody as they are; nothing here checks that they are
     * filled.
     */
    public String contactName;
    public String contactNumber;

    //发票抬头
    public Invoice invoice;

    //包车时长
    public String days;
    public String departureTime;
    public String returnTime;


    //短途租车去程时间
    public String departTime;
    //短途租车最早去程时间
    public String leastDepartTime;

}
