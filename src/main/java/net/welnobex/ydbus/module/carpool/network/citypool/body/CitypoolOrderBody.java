/*
 * Request body for placing a city carpool order. It carries the area, carpool type, an
 * earliest-to-latest departure window, and the start and end points as coordinates, names and
 * station ids. It also carries the passenger count, city and user.
 */
package net.welnobex.ydbus.module.carpool.network.citypool.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 投放市内通
 */

public class CitypoolOrderBody extends BaseBody {

    /**
     * 区域编号
     */
    public int areaNo;
    /**
     * 拼车类型
     */
    public int carpoolType;

    /**
     * 最早出发时间
     */
    public String chooseEarliestTime;
    /**
     * 最晚出发时间
     */
    public String chooseLatestTime;
    /**
     * 终点纬度
     */
    public double endPointLat;

    /**
     * 终点经度
     */
    public double endPointLng;
    /**
     * 终点地址
     */
    public String endPointName;

    /**
     * The station ids are Strings in this body, not ints.
     */
    public String endStationId;

    /**
     * This stays null unless the caller sets it.
     */
    public String newCityId;

    /**
     * 乘客人数
     */
    public int passengerNum;

    /**
     * 上车点纬度
     */
    public double startPointLat;

    /**
     * 上车点经度
     */
    public double startPointLng;

    /**
     * 起点地址
     */
    public String startPointName;
    /**
     * 起点站id
     */
    public String startStationId;

    /**
     * The uid is a String here, while AddThankFeeBody sends it as an int.
     */
    public String uid;
}
