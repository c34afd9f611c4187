/*
 * Request body that pairs a start and end SamllBusStation with an area id and a business type,
 * both given as strings.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 判断是否在班线范围内。
 */

public class JudgeInRecommendBody extends BaseBody {
    public SamllBusStation start;
    public SamllBusStation end;
    public String areaId;
    public String bizType;
}
