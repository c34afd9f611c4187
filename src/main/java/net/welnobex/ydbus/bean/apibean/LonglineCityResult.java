/*
 * Holds the list of opened city names.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

/**
 * 已开通城市数据
 */
public class LonglineCityResult extends BaseModel {
    public List<String> cityList; //已开通城市列表
}
