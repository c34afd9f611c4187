/*
 * Holds one city carpool order or ride request: its ids, status, start and end points, seats,
 * driver contact, prices and the times agreed for the trip.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * <p>
 * 描述：查询顺风车订单详情 或 副驾需求 的 响应数据类
 * <p>
 */

public class CityCarpoolOrder extends BaseBean {

	public int orderType;

	public int itemType;

	public long ticketId; // 顺风车订单id

	public long linePlanId; // 	车程Id
	public int passengerRequestId; //用户出行需求id

	public int status;// 订单状态

	public int tripStatus;// 行程状态

	public int surplusSeatNum;//剩余座位数
	public String startPointCityName;//出发地所在城市名称
	public String endPointCityName;//目的地所在城市名称

	public String matchDegree;//顺风车匹配度
	/**
	 * Passengers sharing the trip are stored as nested CityCarpoolOrder objects of this same type.
	 */
	public List<CityCarpoolOrder> sameTripOrders;//顺风车同行人

	public String startPointName;

	public CarpoolPoint startPoint;

	public String startStationName;

	public int seatNum;//顺风车预订座位数
	public String driverName;//司机名
	public String driverHeadImg;//司机头像
	public String phoneNum;//司机手机号

	/**
	 * Starts at 100 unless the parsed data sets it.
	 */
	public int price = 100;

	public int totalPrice;

	/**
	 * Returns phoneNum unchanged, with no formatting or masking applied.
	 */
	public String getFormatPhoneNum() {
		return phoneNum ;
	}

	public String endPointName;

	public String endStationName;

	public String imageUrl;//  	司机头像路径
	public CarpoolPoint endPoint;

	public int cityCarpoolRequestId;
	public int chargePrice;//申请更改后的金额,单位分

	public int hasPassengerNum;//行程已预订乘客数
	/**
	 * Route points for the passenger's trip, in the CarpoolPoint shape also used for startPoint
	 * and endPoint.
	 */
	public List<CarpoolPoint> citycarpoolPassengerLinePlanRouteList;
	public int passenageNum;


	public int cancelStatus;//取消状态

	public String groupId;

	public int carpoolRequestId;
	public int carpoolTicketId;

	//约定时间
	public String chooseEarliestTime;
	/**
	 * These times are kept as the strings the server sends; nothing in this class parses them.
	 */
	public String chooseLatestTime;
	public String forecastArriveOffStopTime;
	public String forecastArriveTime;

	public String actualArriveTime;

    public String remindMsg;//取消订单时的提示语

	public boolean hasInvite;//是否有邀请免单

	public String firstPassengerDepartTime;//第一个乘客的出发时间（如果是自己则显示实际出发时间）
    public int compensatePrice;//行程总入账金额

}
