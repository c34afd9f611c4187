/*
 * Groups a user's intercity carpool tickets into completed and ongoing lists of CitypoolTicket.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 城际拼车 行程
 */
public class CitypoolHistorys extends BaseBean {
    public List<CitypoolTicket> completedCityCarpoolTicketResList;
    public List<CitypoolTicket> onGoingCityCarpoolTicketResList;
}
