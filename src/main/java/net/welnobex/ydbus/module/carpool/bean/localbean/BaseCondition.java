/*
 * Supplies common request values: a fixed appointment version string, the cached operation city id
 * and the current user id.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;

public class BaseCondition {
	public static String getTicketVersion() {
		return "appointment";
	}

	public String getAppointVersion() {
		return "appointment";
	}


	/**
	 * Reads the operation city stored under the key operation_city; when nothing is stored it
	 * returns 0.
	 */
	public int getCityId() {
		OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
		return operationCity != null ? operationCity.cityId : 0;
	}


	/**
	 * Delegates to the UserKeeper singleton.
	 */
	public String getUid() {
		return UserKeeper.getInstance().getUserId();
	}

}
