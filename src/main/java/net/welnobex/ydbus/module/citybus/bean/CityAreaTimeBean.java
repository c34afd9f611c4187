/*
 * Data holder for an area's service settings: service time windows as start/end string pairs, the
 * passenger cap, advance days, fee scale, status and wait time.
 */
package net.welnobex.ydbus.module.citybus.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CityAreaTimeBean extends BaseBean {
    public int serviceTimeType;
    public List<ServiceTime> areaTimeResList;
    /**
     * 乘客最大数量
     */
    public int maxPassengerNum;
    public int maxAdvanceDays;
    public int feeScale;
    public int status;
    public int waitTime;

    public class ServiceTime extends BaseBean {
        public String startTime;
        public String endTime;
    }


}
