/*
 * Query parameters for the nearby-line request: location, city, device, paging that defaults to
 * page 1 of 20, and platform "android".
 */
package net.welnobex.ydbus.module.shuttle.bus.line.passline;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttlePassLineCondition extends BaseCondition {
    public double lat ;//纬度
    public double lng ;//经度
    public int pageNo = 1 ;
    public int pageSize = 20 ;
    public int cityId ;
    public String deviceId ;
    public String platform = "android" ;
}
