/*
 * Holds an area number and a bus id behind plain getters and setters.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class BusNoArea extends BaseBean {

	private int areaNo;
	private int busId;

	public int getAreaNo() {
		return areaNo;
	}

	public int getBusId() {
		return busId;
	}


	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}

	public void setBusId(int busId) {
		this.busId = busId;
	}

}
