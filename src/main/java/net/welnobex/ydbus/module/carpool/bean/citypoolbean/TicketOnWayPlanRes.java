/*
 * One page of recommended carpool trips, with the page number and total page count.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class TicketOnWayPlanRes extends BaseBean {
	public int pageNo;
	public int totalPage;
	public List<CityCarpoolOrder> onWayPlanResList;//顺风车运力推荐数据
}
