package net.welnobex.ydbus.module.carpool.network.smallbus.body.order;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class PayBody extends BaseBody {
    public int requestId;
    public int userCouponId;
    public int estimateArrivalLevel;
}
