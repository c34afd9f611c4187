/*
 * Actions for the bottom action sheet, each with a numeric type code and a display label.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

/**
 * description:底部弹出动作栏
 */

public enum ButtonEnum {
	CANCEL(1, "取消订单"),
	QUIT(2, "放弃行程"),
	FEE_DETAIL(3, "费用明细"),
	COMMENT(4, "评价"),
	COMPLAIN(5, "投诉"),
	CONTACT_DRIVER(6, "联系司机"),
	NAVIGATION(7, "上车导航"),
	STATION(8, "站点信息"),
	CUSTOMER_SERVICE(9, "联系客服"),
	SAFE_SERVICE(10, "安全客服"),
	CANCEL_RULE(11, "取消规则"),
	SHARE(12, "分享"),
	TRIP(13, "车辆行程"),
	INVOICE(14, "开发票");

	/**
	 * The codes run from 1 to 14 in declaration order, one higher than each constant's ordinal.
	 */
	final int type;
	final String name;

	ButtonEnum(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
