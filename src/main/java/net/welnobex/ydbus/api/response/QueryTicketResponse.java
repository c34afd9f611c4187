/*
 * Models remaining ticket stock for a route. The route and its plans are grouped by start time,
 * and each group is split by month. The fields carry no Gson annotations, so each one binds to a
 * JSON key equal to its Java name.
 */
package net.welnobex.ydbus.api.response;

import java.util.List;

import net.welnobex.model.entity.LinePlan;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 票剩余票量实体信息
 */
public class QueryTicketResponse extends BaseResponse {
    /**
     * Null when the reply has no data key.
     */
    public Body data;

    /**
     * The two booleans report whether several counts or several dates may be chosen.
     */
    public static class Body {
        public boolean canMultiSelectCount;
        public boolean canMultiSelectDate;
        public Route line;
        public int size;
        /**
         * Each entry groups one start time with its stations and plans.
         */
        public List<TimeLinePlan> timeList;
    }

    /**
     * 线路按照时间归类的对象
     */
    public static class TimeLinePlan {
        public String startTime;
        public List<RouteStation> stationList;
        public List<LinePlan> linePlanList;
        /**
         * Monthly groupings of the plans for this start time.
         */
        public List<LineMonthPlan> lineMonthlyList;
    }

    /**
     * 以月乘车日期分类的线路信息
     */
    public static class LineMonthPlan {
        public String month;   // 月票时间日期
        public String monthTicketName;   // 月票名字
        public boolean isSelected;   // 是否被选中
        /**
         * Given by the server; nothing here ties it to the size of monthLinePlanList.
         */
        public int lineplanSize;   // 计划条数
        public List<LinePlan> monthLinePlanList;
    }
}
