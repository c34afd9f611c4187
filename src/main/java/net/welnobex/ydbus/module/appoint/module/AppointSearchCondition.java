/*
 * Carries what AppointSearchPresenter sends to the address search: type (default 1), keyword and
 * center lat/lng. The city comes from the inherited getCityId().
 */
package net.welnobex.ydbus.module.appoint.module;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AppointSearchCondition extends BaseCondition {
    /**
     * 搜索类型
     */
    public int type = 1;

    /**
     * 搜索词条
     */
    public String keyword;

    /**
     * 城市id
     */
    public int cityId;

    /**
     * 搜索区域中心点址纬度
     */
    public double lat;

    /**
     * 搜索区域中心点址经度
     */
    public double lng;
}
