/*
 * Wraps one list of recommended routes.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.Route;

/**
 * 意向按钮 搜索线路
 */
public class RecommendLineResult extends BaseModel {
    public List<Route> recommendLineList;
}
