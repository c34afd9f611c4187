/*
 * Holds pre-sale line records, each with ids, station names, prices and times.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

public class PreSellLine extends BaseModel {
    public List<LineInfo> records;

    public class LineInfo extends BaseModel {
        /**
         * Arrival and start times are longs here, while the other line models in these files hold
         * times as strings.
         */
        public long arriveTime;
        /**
         * Held as a double, so it is compared as 1.0 or 0.0; lineMode and status are numeric codes
         * held as strings.
         */
        public double buyStatus;//1可预购，0不可预购
        public String checkTicketType;
        public String endStationId;
        public String endStationName;
        public String id;
        public String lineMode;//line_mode 1 五天 2 正常
        public String lineName;
        public String lineNo;
        public String lineType;
        public double monthlyPrice; //交月会员价格
        public double oncePrice;
        public String startStationId;
        public String startStationName;
        public long startTime;
        public String status; // 线路状态 0-未上线 1-预运营 2-正式运营 3-站点维护 4-运营已中断 5-已删除
    }
}
