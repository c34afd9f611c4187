/*
 * Callbacks that a small-bus booking screen raises to its host when the user picks a car type, a
 * boarding or alighting point, an appointment time or a recommended destination. It also reports
 * the result of a location-permission check.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.lisenter;

import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

public interface OnOffStationListener {
    /**
     * 点击车辆选择对应价格
     */
    void onSelectSpel(CarType mCarType);


    /**
     * 选中下车点的信息
     */
    void onOffStation(Object obj);

    /**
     * 选中上车的信息
     */
    void onOnStation(Object obj);

    /**
     * 选中预约时间
     */
    void onAppointTimeSelected(String time, OperationAppointTime appointTimeBean);

    /**
     * 点击坐在的选择到达目的地
     */
    void onSelectRecommandOffAddress(Address address);

    /**
     * hasPermission reports whether location permission is available.
     */
    void onLocalPermission(boolean hasPermission);
}
