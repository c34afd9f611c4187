/*
 * Holds one ticket time change: the new time, the old time and the ticket ids. Two records count
 * as equal only by ticketPrintId, so a set or map keeps one entry per printed ticket.
 */
package net.welnobex.ydbus.bean.localbean;

public class AlterTicket extends BaseBean {

    //修改时间
    public String alterTicketTime;
    //修改前时间
    public String oldTicketTime;
    //票id
    public String ticketPrintId;
    public String ticketId;

    /**
     * The times and ticketId are ignored here. Two records whose ticketPrintId is null are equal,
     * and so are two whose ticketPrintId strings match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlterTicket)) {
            return false;
        }
        AlterTicket alterTicket = (AlterTicket) o;
        if (ticketPrintId == null ? alterTicket.ticketPrintId == null : ticketPrintId.equals(alterTicket.ticketPrintId))
            return true;
        return false;
    }

    /**
     * Uses only ticketPrintId, with 0 for null, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return ticketPrintId == null ? 0 : ticketPrintId.hashCode();
    }
}
