/*
 * Describes an intercity boarding or alighting point with names, coordinates and ordering fields;
 * getCitypoolMarkerText picks its display label.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import android.text.TextUtils;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 城际拼车 上下站点
 */
public class CitypoolPoint extends BaseBean {
    public String cityName;
    public double lat;
    public double lng;
    public String pointCompleteName;
    public String pointName;
    public String remindMsg;
    public String routeName;
    public int routeType;
    public int sortNum;
    public String typeDesc;
    public int typeIndex;
    public int stationId;

    /**
     * Tries pointCompleteName, then pointName, then routeName and takes the first non-empty one;
     * if all are null or empty it returns an empty string, never null.
     */
    public String getCitypoolMarkerText() {
        if (!TextUtils.isEmpty(pointCompleteName))
            return pointCompleteName;
        if (!TextUtils.isEmpty(pointName))
            return pointName;
        if (!TextUtils.isEmpty(routeName))
            return routeName;
        return "";
    }
}
