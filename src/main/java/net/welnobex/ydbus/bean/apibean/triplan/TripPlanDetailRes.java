package net.welnobex.ydbus.bean.apibean.triplan;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 室内导航-新版计划
 */
public class TripPlanDetailRes  extends BaseBean {
	//出发点
	public PLanPoint actualStartPoint;
	/*上车站点*/
	public PLanPoint onStation;
	/*下车站点*/
	public PLanPoint offStation;
	/* totalWalkingDistance: 3710; */
	public int totalWalkingDistance;
	//总距离
	public double totalDistance;
	//传输类型
	public List<Transit> transitsList;
	//拼拼对交通的一种封装
	public List<TransitsDetail>transitsDetailList;
	//总共途经站点数
	public int totalViaNumber;
	//策略
	public int strategy;
	//策略名
	public String strategyDesc;
	//总价
	public double totalPrice;
	//策略UUID
	public String strategyUUid;
	//总时间
	public int totalCost;
}
