/*
 * Lists the refundable tickets of one line: a line summary, a size count, and tickets grouped by
 * month in RefundTicketContainer.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

/**
 * 可退票车票列表：乘车人和车票为主
 */
public class RefundTicket extends BaseModel {
    /**
     * 线路概要信息
     * 线路详情
     */
    public static class LineSimpleInfo extends BaseModel {
        /**
         * Static nested, unlike the class with the same fields in AlterTicketNew, so it can be
         * created without an enclosing RefundTicket.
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

    public LineSimpleInfo lineSimpleInfo;
    public int size;
    /**
     * 按月份分组的可退车票
     */
    public List<RefundTicketContainer> facetRefundTicketList;
}
