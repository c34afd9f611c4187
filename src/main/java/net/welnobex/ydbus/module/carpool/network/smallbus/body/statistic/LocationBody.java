package net.welnobex.ydbus.module.carpool.network.smallbus.body.statistic;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class LocationBody extends BaseBody {
}
