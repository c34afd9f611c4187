/*
 * A stop passed along a transit leg, with name, ID, order, duration and location point.
 */
package net.welnobex.ydbus.bean.apibean.triplan;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 地铁站点升级后的
 */
public class ViaStop extends BaseBean {
    /* 名称 */
    public String name;
   /*id*/
    public String id;
    /*顺序*/
    public int order;
    /*时长*/
    public double duration;
    public PLanPoint location;
}
