/*
 * Request body holding one latitude/longitude pair and a list of area ids.
 */
package net.welnobex.ydbus.module.citybus.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class JudgeInAreaBody extends BaseBody {
    public double lat;
    public double lng;
    public List<Integer> areaIdList;
}
