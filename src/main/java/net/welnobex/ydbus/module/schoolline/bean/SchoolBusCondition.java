/*
 * Carries query parameters for school bus requests, adding location, line and order fields to the
 * base condition.
 */
package net.welnobex.ydbus.module.schoolline.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class SchoolBusCondition extends BaseCondition {
    public int cityId;
    public String name;
    public double lng;
    public double lat;
    public String lineId;
    public List<String> lineIds;
    public String orderId;
}
