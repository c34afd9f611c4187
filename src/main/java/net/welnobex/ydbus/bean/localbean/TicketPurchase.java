/*
 * Serializable bundle of a route, the limits on selecting counts and dates, and the chosen dates
 * as TicketTime entries.
 */
package net.welnobex.ydbus.bean.localbean;

import java.util.List;

import net.welnobex.model.table.Route;

public class TicketPurchase extends BaseBean {
    //是否支持多选车票数量
    public boolean canMultiSelectCount;
    //是否支持多选乘车日期
    public boolean canMultiSelectDate;
    //最大可选择的数量
    public int size;
    //线路
    public Route line;
    // 选中可购票日期列表
    public List<TicketTime> ticketTimes;
}
