/*
 * Data holder for a match outcome: a status code, its description and a list of tip strings.
 */
package net.welnobex.ydbus.module.citybus.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CityMatchResultBean extends BaseBean {

    public int matchStatus;

    // 描述
    public String matchStatusDesc;
    public List<String> tipsList;


}
