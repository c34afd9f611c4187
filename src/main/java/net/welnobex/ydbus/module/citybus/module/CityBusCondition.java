/*
 * Query input for the city bus home screen: a city id that defaults to 57, a record id, a point
 * and a city name.
 */
package net.welnobex.ydbus.module.citybus.module;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class CityBusCondition extends BaseBean {

    public int cityId = 57;
    // id
    public int id;
    // 经度
    public double lng;
    // 纬度
    public double lat;
    /// 获取站点的城市  查询区域的城市
    public String cityName;
}
