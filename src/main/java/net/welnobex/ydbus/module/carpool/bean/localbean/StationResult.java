/*
 * Search result carrying two separate lists, public stations and addresses, each of which stays
 * null unless set.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public class StationResult extends BaseBean {
    public List<Station> stationList;
    public List<Address> addressList;
}
