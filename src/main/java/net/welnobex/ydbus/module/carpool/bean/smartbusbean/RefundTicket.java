/*
 * Holds a refund listing: a size, a summary of the line, and the refundable tickets grouped into
 * RefundTicketContainer entries. The nested LineSimpleInfo carries line identity, times, mode,
 * type, station names and its own size field.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class RefundTicket extends BaseModel {
    public int size;
    public LineSimpleInfo lineSimpleInfo;
    public List<RefundTicketContainer> facetRefundTicketList ;
    public static class LineSimpleInfo extends BaseModel{

        public String lineId;
        public String lineName;
        public int allowBuyMultiple;
        public String lineNo;
        public String startTime;
        public String arriveTime;
        public String lineModel;
        public boolean isSectionPrice;
        public String lineType;
        public String startStationName;
        public String endStationName;
        public int size;
    }
}
