/*
 * Plain data holder for a city entry with id, code, coordinates, level and name; toString prints
 * these six fields and leaves out isUDianBus.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 城市
 */
public class City extends BaseBean {
    public int cityId;
    public String code;
    public double lat;
    public int level;
    public double lng;
    public String name;
    public boolean isUDianBus;

    @Override
    public String toString() {
        return "City{" +
                "cityId=" + cityId +
                ", code='" + code + '\'' +
                ", lat=" + lat +
                ", level=" + level +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                '}';
    }
}
