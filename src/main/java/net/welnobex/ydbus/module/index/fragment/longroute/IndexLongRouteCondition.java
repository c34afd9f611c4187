/*
 * Holds the parameters for a long-route search: start and end addresses, an index starting at 1
 * and a size of 10, line ids, and a long-route flag set to true.
 */
package net.welnobex.ydbus.module.index.fragment.longroute;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class IndexLongRouteCondition extends BaseCondition {

    public ShuttleAddress start;

    public ShuttleAddress end;

    public int index = 1;

    public int size = 10;

    public String lineId;

    public int customLineId;

    public boolean isLongRoute = true;

}
