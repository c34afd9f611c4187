/*
 * Start-up data for the airport carpool screen: the current area and address, whether service is
 * running, the airport sites, a customer phone number, the service areas and the service hours.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public class InitResult extends BaseBean {
    public int areaId;
    public boolean duringOperationTime;//是否在营运时间内
    public Address curAddress;
    /**
     * A single airport site kept next to the airportSites list; both use the apibean Station type.
     */
    public Station airportSite;
    public List<Station> airportSites;
    public String customerPhoneNum;
    public List<ServiceArea> carpoolArea;

    /** 服务开始时间 */
    public String serviceStartTime;
    /** 服务结束时间 */
    public String serviceEndTime;
}
