/*
 * Mutable request state for the airport confirm screen, holding pickup area, drop-off point,
 * passenger and mode choices and the last search result. The activity writes it and hands the same
 * object to ConfirmView and to each presenter request.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolInfo;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarPoolBody;

public class CarpoolConfirmCondition extends BaseCondition{
    public Station searchStation;
    public CarPoolBody body;
    public int cityId;

    /**
     * Set once in initData from the app's last known location.
     */
    public LatLng curLatlng;
    public Station offStation; //下车站点
    /**
     * Starts at the drop-off station's coordinates and is overwritten at each camera stop.
     */
    public double endLat;//拖动下车点的纬度
    public double endLng; //拖动下车点的经度
    /**
     * A value of 1 blanks the net-car price in mode 0; onCountListener updates it.
     */
    public int passengerNum = 1;//拼车乘客人数
    public int carpoolType = 1;//拼车类型
    public int adultNum = 1;//成人数量
    public int childNum = 0;//儿童数量
    public int startEndType = 2;//线路类型
    /**
     * showAddress branches on 0 and 1; setCarpoolMode sets it.
     */
    public int carpoolMode = 0;//拼车模式

    public ServiceArea onArea;//指定上车范围

    public AirportStartStation onStation ;//上车起始站
    /**
     * Null until a search answers, and set back to null when an answer has no info.
     */
    public CarpoolInfo carpoolInfo;//回调信息
    /**
     * Copied from the search result only when info is present.
     */
    public int maxPassengerNum;//拼车最大人数

    /**
     * True until the first camera stop.
     */
    public boolean isFirstChangeCamera = true;
}
