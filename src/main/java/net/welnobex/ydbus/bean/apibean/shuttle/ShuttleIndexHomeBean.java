package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleIndexHomeBean extends BaseBean {

    public String district;//区域 例如 南山区
    public String name;//地址 先显示小区 然后再显示具体地址
    public double lat;
    public double lng;
    public double space;//距离站点距离
    public String cityName;
    /**
     * Shuttle addresses near the current position; null until assigned.
     */
    public ArrayList<ShuttleAddress> curPositionList;//班车地址
}
