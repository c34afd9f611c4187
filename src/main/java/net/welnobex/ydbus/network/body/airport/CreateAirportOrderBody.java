/*
 * Request body for OrderApi.doCreateOrder, whose constructor fills all five public fields at once.
 */
package net.welnobex.ydbus.network.body.airport;

import net.welnobex.ydbus.network.body.BaseBody;

public class CreateAirportOrderBody extends BaseBody {
    public String endStation;
    public String startStation;
    /**
     * ticketDate is a plain string, like the ticketDate query value that TicketApi.getTicketInfos
     * takes.
     */
    public String ticketDate;
    public int ticketNum;
    public String ticketType;

    public CreateAirportOrderBody(String endStation, String startStation, String ticketDate, int ticketNum, String ticketType) {
        this.endStation = endStation;
        this.startStation = startStation;
        this.ticketDate = ticketDate;
        this.ticketNum = ticketNum;
        this.ticketType = ticketType;
    }
}
