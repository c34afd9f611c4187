/*
 * Pairs a list position and an int img with display text and an Address waypoint. The waypoint
 * stays null until it is set.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

public class SearchAddBean extends BaseBean {

    public int position;
    public int img;
    /**
     * content starts non-null, so string calls on it need no null check until something assigns
     * null.
     */
    public String content = "";
    public Address mPassWay;


    @Override
    public String toString() {
        return "SearchAddBean{" +
                "position=" + position +
                ", img=" + img +
                ", content='" + content + '\'' +
                ", mPassWay=" + mPassWay +
                '}';
    }
}
