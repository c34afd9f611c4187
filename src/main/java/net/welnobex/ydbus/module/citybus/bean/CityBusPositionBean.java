/*
 * Data holder pairing a bus number and ticket id with a list of GPS samples, each giving
 * longitude, latitude, speed and heading angle.
 */
package net.welnobex.ydbus.module.citybus.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CityBusPositionBean extends BaseBean {

    public String busNo;
    public int ticketId;
    public List<BusGps> gpsList;

    public class BusGps extends BaseBean {
        public double lng;
        public double lat;
        public double speed;
        public float angle;
    }
}
