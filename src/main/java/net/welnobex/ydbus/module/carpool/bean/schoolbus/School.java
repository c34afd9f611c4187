/*
 * School entry with an id, name, address and latitude/longitude; toString lists all five fields,
 * with schoolId last.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class School extends BaseBean {

    public int schoolId;
    public String name;
    public String address;
    public double lat;//纬度
    public double lng;//经度

    @Override
    public String toString() {
        return "School{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", schoolId=" + schoolId +
                '}';
    }
}
