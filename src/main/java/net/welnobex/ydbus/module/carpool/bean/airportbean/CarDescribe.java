/*
 * Display data for one vehicle type: its name, a description and a list of image URLs.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarDescribe extends BaseBean {
    public String carName;
    public String carDescribe;
    public List<String> carImgUrls;
}
