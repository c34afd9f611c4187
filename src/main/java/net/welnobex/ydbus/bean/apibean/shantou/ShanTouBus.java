/*
 * One assigned bus: type ids and descriptions, bus count, bus number, and driver id, name and
 * phone.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShanTouBus extends BaseBean{

    public int busTypeId;
    public int rentBusTypeId;
    public String rentBusTypeDesc;
    public int busNum;
    public int count;
    public int rentBusId;
    public String driverPhoneNum;
    public String busNo;
    public String driverName;
    public int rentDriverId;
    public String busTypeDesc;
}
