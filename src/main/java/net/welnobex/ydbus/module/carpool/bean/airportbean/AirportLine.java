/*
 * Describes a bus line as three separate parts: its plan and fare details, the stations it serves,
 * and the points used to draw its route. Nothing here links a station to a route point or checks
 * that the lists agree with the line's start and end station ids.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class AirportLine extends BaseBean{
    public LineInfoEntity lineInfoEntity;
    public List<Station> stationList;
    public List<Route> routeList;

    public static class LineInfoEntity extends BaseBean {
        public int lineplanId;
        public int id;
        public String lineName;
        public String lineNo;
        public int lineType;
        /**
         * planDate is a plain string, and this class fixes no format for it.
         */
        public String planDate;
        public double oncePrice;
        public int endStationId;
        public int startStationId;
        public String endStationName;
        public String startStationName;
        public int lineMode;
        public double mileage;
        public int timeCost;
        public int bizType;
    }

    public static class Station extends BaseBean {
        /**
         * Selection flag kept only on the client, false on a new object; it is not derived from
         * type or status.
         */
        public boolean isSelected = false;

        public int id;
        public int areaNo;
        /**站点类型 1：上车点，3：下车点*/
        public int type;
        public int status;
        public int bizType ;
        public String name;
        /**站点别名*/
        public String alias;
        /**站点位置描述*/
        public String position;
        /**到达时间 yyyyMMdd HH:mm*/
        public String arriveTime;
        /**站点实际地址描述*/
        public String address;
        public double latitude;
        public double longitude;
        public String stationImg;
    }

    public static class Route extends BaseBean {
        /**
         * lineId is a String here, while the line's own id in LineInfoEntity is an int.
         */
        public String lineId;
        public int id;
        public double lat;
        public double lng;
        /**
         * serialNum carries the drawing order of route points; the list is not sorted by this
         * class.
         */
        public int serialNum;
    }
}
