/*
 * Holds the inputs of a shuttle station search: keyword, city, current coordinates, enterprise,
 * and a type that defaults to 1.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleSearchCondition extends BaseCondition {
    public String keyword;  //输入的路线说关键字
    public int cityId;  //市
    public double lat;  //当前位置维度
    public double lng;  //当前位置经度
    public int enterpriseId;

    //搜索联动默认值
    public int type = 1;
}
