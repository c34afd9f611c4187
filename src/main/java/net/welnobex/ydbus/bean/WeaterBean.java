package net.welnobex.ydbus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Every value is a string, temperature and humidity included, so parse them before doing
 * arithmetic.
 */
public class WeaterBean extends BaseBean {

	// "address": String, // 位置
	public String address;
	// "windPower": String, // 风力
	public String windPower;
	// "windDirection": String, // 风向
	public String windDirection;
	// "humidity": String, // 湿度
	public String humidity;
	// "reportTime": String, // 日期
	public String reportTime;
	// "temp": String, // 温度
	public String temp;
	// 区域码
	public String cityCode;

	public String weather; // 天气

}
