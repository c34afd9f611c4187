/*
 * Describes an operating city or area with location, codes, naming fields and list-display flags.
 * toString covers the location, naming, level and code fields but skips the three booleans at the
 * top, areaId, headerId, cityName and areaName, so those never appear in logs.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:已开通城市
 */

public class OperationCity extends BaseBean {
    /**
     * No initializer, so it also starts false like the two line flags below.
     */
    public boolean isSelected;
    public boolean isShowTopLine = false;
    public boolean isShowBottomLine = false;

    public String district;

    public double lat;
    public double lng;
    public String name;
    public int cityId;
    public int level;
    public boolean isUDianBus;
    public String code;// 99:hap;
    public int testTag;
    public String cityKey;// 城市中心搜索用
    public String firstAlphabet;//cityName首字母
    public String nameAbbreviation;
    public int areaId;
    public int headerId;
    public String cityName;
    public String areaName;

    @Override
    public String toString() {
        return "OperationCity{" +
                "district='" + district + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                ", cityId=" + cityId +
                ", level=" + level +
                ", isUDianBus=" + isUDianBus +
                ", code='" + code + '\'' +
                ", testTag=" + testTag +
                ", cityKey='" + cityKey + '\'' +
                ", firstAlphabet='" + firstAlphabet + '\'' +
                ", nameAbbreviation='" + nameAbbreviation + '\'' +
                '}';
    }
}
