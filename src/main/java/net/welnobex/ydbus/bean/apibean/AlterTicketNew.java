/*
 * Lists the tickets of one line that can be altered: a line summary, a flat list of PrintTicket,
 * and the same tickets grouped by date together with their passengers.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;

/**
 * 可改签车票列表：乘车人和车票为主
 */
public class AlterTicketNew extends BaseModel {
    /**
     * 线路概要信息
     */
    public LineSimpleInfo lineSimpleInfo;
    public int size;
    /**
     * 已发车票列表
     */
    public List<PrintTicket> ticketPrintList;
    /**
     * 按日期分组的车票
     */
    public List<TicketListAndDate> groupTicketPrintList;

    /**
     * 某一日期下的车票列表和乘车人
     */
    public class TicketListAndDate extends BaseModel {
        /**
         * 车票列表
         */
        public List<PrintTicket> list;
        public String            ticketDate;
        /**
         * Each date group keeps its own counter, starting at 0.
         */
        public int               mCurrentCount  = 0;
        /**
         * Both default to empty strings rather than null, so they can be concatenated or compared
         * before the old ticket is recorded.
         */
        public String            alterTicketId  = ""; //改前ticketId
        public String            alterTicketTime = ""; //改前ticketTime
        public List<LonglinePassenger> ticketPrintUserList;
    }
    /**
     * 线路详情
     */
    public class LineSimpleInfo extends BaseModel {
        /**
         * This inner class has the same fields as RefundTicket.LineSimpleInfo, but it is
         * non-static, so each instance needs an enclosing AlterTicketNew.
         */
        public int allowBuyMultiple;
        public String arriveTime;
        public String endStationName;
        public boolean isSectionPrice;
        public String lineId;
        public String lineModel;
        public String lineName;
        public String lineNo;
        public String lineType;
        public int size;
        public String startStationName;
        public String startTime;
    }
}
