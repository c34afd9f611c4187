/*
 * One district of a city; areaId stays -1 until a value is set.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 区域
 */
public class ShuttleCityArea extends BaseModel {
    public int areaId = -1;  //区id
    public String district;   //区域
}
