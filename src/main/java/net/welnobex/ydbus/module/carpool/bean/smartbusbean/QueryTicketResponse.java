/*
 * Wraps a ticket-query reply whose data body carries time plans, the line, a size and two
 * multi-select flags.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import java.util.List;

public class QueryTicketResponse extends BaseResponse {

    public Body data;

    public static class Body {
        public boolean canMultiSelectDate;
        public boolean canMultiSelectCount;
        public int size;
        public List<TimeLinePlan> timeList;
        public Route line;
    }
}
