/*
 * Holds a bus number string and its id behind plain getters and setters.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class BusNoListBean extends BaseBean {
	private String busNo;
	private int id;

	public String getBusNo() {
		return busNo;
	}

	public int getId() {
		return id;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	public void setId(int id) {
		this.id = id;
	}

}
