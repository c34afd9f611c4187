/*
 * Query parameters for a trip-plan request: the two endpoint addresses and the return-shuttle
 * flag, with the city id inherited.
 */
package net.welnobex.ydbus.module.index.fragment.recommend;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class RecommendCondition extends BaseCondition {

    public ShuttleAddress start;

    public ShuttleAddress end;

    public boolean returnShuttle;

}
