/*
 * Wraps the Route list matched by the from and to keywords.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.Route;

public class LonglineSearchByFromToKeywordResult extends BaseModel {
    public List<Route> lineResult; //线路集合
}
