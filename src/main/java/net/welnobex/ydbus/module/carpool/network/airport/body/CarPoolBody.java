/*
 * Request body for a carpool booking. It gives the city, airport station, drop-off area and
 * passenger count. Each of the start and end points is sent both as coordinates and as a name, and
 * a start time is included.
 */
package net.welnobex.ydbus.module.carpool.network.airport.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 机场巴士，城巴，上门接机拼车
 */

public class CarPoolBody extends BaseBody {

    /**
     * airportStationId : 1
     * carpoolMode : 1
     * carpoolType : 1
     * cityId : 290
     * endPointLat : 22.627807394062191
     * endPointLng : 114.04557740699498
     * endPointName : 深圳市龙岗区坂银通道(坂银通道与横岗协同路交叉口西南)
     * offAreaId : 1
     * passengerNum : 1
     * startPointLat : 22.63124
     * startPointLng : 114.04603
     * startPointName : 测试地址
     * startTime : 1537150260000
     */

    public int airportStationId;
    public int carpoolMode;
    public int carpoolType;
    public int cityId;
    public double endPointLat;
    public double endPointLng;
    /**
     * The point names are free text sent next to the coordinates, and they stay null if never set.
     */
    public String endPointName;
    public int offAreaId;
    public int passengerNum;
    public double startPointLat;
    public double startPointLng;
    public String startPointName;
    /**
     * This is a long because sample values such as 1537150260000 are beyond the int range.
     */
    public long startTime;
}
