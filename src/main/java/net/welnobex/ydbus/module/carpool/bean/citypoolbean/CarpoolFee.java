/*
 * Holds one selectable fee option with its amount, its position and whether it is selected.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarpoolFee extends BaseBean {
	public int fee;//意愿费用
	public int index;

	public boolean isSelected;//是否已经选择

}
