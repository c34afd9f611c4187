/*
 * Holds one operating city from the configuration reply: id, code, coordinates, level and name,
 * with no logic of its own.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 运营城市
 */
public class ConfigOperationCity extends BaseBean {
    public int cityId;
    public String code;
    public double lat;
    public double level;
    public double lng;
    public String name;
}
