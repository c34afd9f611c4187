/*
 * Splits the user's tickets into three DayRouteTicketInfo lists by day and ridden state; size is a
 * separate integer that nothing here derives from the lists.
 */
package net.welnobex.ydbus.bean.apibean.response;

import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.bean.apibean.BaseModel;

public class UserTicketsResult extends BaseModel {
    public List<DayRouteTicketInfo> facetFutureTicketList;//未乘坐的未来车票集合
    public List<DayRouteTicketInfo> facetTicketList;//未乘坐的今日车票集合
    public List<DayRouteTicketInfo> facetTodayTicketList;//已乘坐的今日车票集合
    public int size;

}
