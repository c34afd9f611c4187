/*
 * Represents a small-bus stop by id, name, latitude, longitude and a recommend value. It extends
 * BaseModel rather than BaseBean, unlike most beans here.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.model.BaseModel;

/**
 * 小巴站点属性
 */

public class SamllBusStation extends BaseModel {
    /**
     * 站点id
     */
    public String id;
    /**
     * 站点名称
     */
    public String name;


    /**
     * 纬度
     */
    public double lat;


    /**
     * 经度
     */
    public double lng;

    /**
     * 选中的站点是否推荐站点，7 = 推荐
     */
    public int recommend;

    /**
     * Prints every field, so a logged station shows its coordinates and recommend value in full.
     */
    @Override
    public String toString() {
        return "SamllBusStation{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", recommend=" + recommend +
                '}';
    }
}
