package net.welnobex.ydbus.module.carpool.network.smallbus.body.statistic;

import net.welnobex.ydbus.module.carpool.bean.localbean.HttpExceptionModel;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class ExceptionBody extends BaseBody {
    public HttpExceptionModel data;
}
