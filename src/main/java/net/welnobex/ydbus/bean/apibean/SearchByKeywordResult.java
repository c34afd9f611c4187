/*
 * Holds search results and matched lines, both as Route lists.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.Route;

/**
 * 关键字搜索线路
 */
public class SearchByKeywordResult extends BaseModel {
    public List<Route> result;     //搜索结果
    public List<Route> lineResult; //线路集合
}
