/*
 * Holds the query parameters for shuttle line requests, with defaults of page 1, 20 per page, and
 * -1 for area and seat type.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleAllLineCondition extends BaseCondition {

    public String deviceId;
    public int pageNo = 1;
    public int pageSize = 20;
    public int cityId;
    public int areaId = -1;
    public int channel = 10000;
    public int seatType = -1;
    public int lineBuyStatus = 0;
    public String platform = "android";
}
