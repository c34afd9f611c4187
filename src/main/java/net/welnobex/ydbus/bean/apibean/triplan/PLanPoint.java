package net.welnobex.ydbus.bean.apibean.triplan;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 室内导航接口共用Point
 */
public class PLanPoint extends BaseBean {
    /* 出发点ID */
    public String id;
    /* 地点纬度 */
    public double lat;
    /* 地点经度 */
    public double lng;
    /* 地名 */
    public String name;
    //	其中售卖区:0,  安检区:1,  候机区:2,
    public int areaNo;
}
