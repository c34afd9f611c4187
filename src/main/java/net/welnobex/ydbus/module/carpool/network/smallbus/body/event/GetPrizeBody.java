package net.welnobex.ydbus.module.carpool.network.smallbus.body.event;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class GetPrizeBody extends BaseBody {
    public int activityId;
    public int activityType;
    public String completeRecordId;
}
