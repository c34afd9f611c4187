package net.welnobex.ydbus.module.carpool.network.smallbus.body.order;

import java.util.ArrayList;

/**
 * 车票操作请求（确认、开票、结束、退款 ...）
 */
public class TicketBody extends MatchBody {
    public String rematchType;
    public String startTime;
    public ArrayList<Integer> areaIdList;
}
