/*
 * Serializable pair of a city id and that city's group rule text.
 */
package net.welnobex.ydbus.bean.shuttlebus;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class GroupRule extends BaseBean {

    public int cityId;
    public String groupRule;
}
