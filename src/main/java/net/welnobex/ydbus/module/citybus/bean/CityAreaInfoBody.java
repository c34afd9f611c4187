/*
 * Request body that adds a list of area ids to the shared BaseBody fields.
 */
package net.welnobex.ydbus.module.citybus.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class CityAreaInfoBody extends BaseBody {

    public List<Integer> areaIdList;
}
