/*
 * Holds the operation start, end and current times as plain strings.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CitypoolOperationTimeBean extends BaseBean {
	public String startTime;//运营开始时间
	public String endTime;//运营结束时间
	public String curTime;//当前时间

}
