/*
 * Pairs address search hits with matching routes.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.Route;

public class LonglineSearchByKeywordResult extends BaseModel {
    public List<BaiDuAddress> result; //百度搜索结果
    public List<Route>        lineResult; //线路集合
    /**
     * Static nested, so it can be built without an enclosing result; an unset lat or lng defaults
     * to 0.0.
     */
    public static class BaiDuAddress extends BaseModel {
        public String district; //区域
        public String name;     //名称
        public double lat;      //纬度
        public double lng;      //经度
    }
}
