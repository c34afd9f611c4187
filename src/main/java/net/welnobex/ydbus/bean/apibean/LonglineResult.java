/*
 * Wraps a list of recommended intercity Route objects.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.Route;

/**
 * 城际推荐线路数据
 */
public class LonglineResult extends BaseModel {
    public List<Route> recommendLineIntercityList;
}
