/*
 * Bean for the driver of a carpool trip, holding bus and driver ids, the driver's name and head
 * image, and the plate number.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CityCarpoolDriver extends BaseBean {
    public int busId;
    public int driverId;
    public String driverHeadImg;
    public String driverName;//司机名
    public String busNo;//车牌号

}
