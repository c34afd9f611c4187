/*
 * Initial data for the city carpool screen: the service areas, the current address list and the
 * fee-limit configuration.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;

public class CitypoolInitBean extends BaseBean {
    public List<ServiceArea> areaList;
    public List<Address> curAdress;

    public CityCarpoolConfigRes cityCarpoolConfigRes;
}
