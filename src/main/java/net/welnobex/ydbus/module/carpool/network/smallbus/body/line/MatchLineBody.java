package net.welnobex.ydbus.module.carpool.network.smallbus.body.line;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class MatchLineBody extends BaseBody {
}
