/*
 * A line returned by a line search, as one row of a multi-type list. It carries stations, prices,
 * schedules, group and assemble info, sale status and ETA entries. Its view type comes from
 * lineType.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleSearchLine extends BaseBean implements MultipleEntity {
    public boolean isBreakfast=false;
    public long currentTime;
    public double startStationLat;
    public String busModel;
    /**
     * originPrice is long while price is int.
     */
    public long originPrice;
    public String endStationName;
    /**
     * Distances are long, while the station coordinates are double.
     */
    public long startStationDistance;
    public ShuttleEnterprise enterpriseInfo;
    public String lineName;
    public int price;
    public int customLineId;
    public int id;
    public long endStationDistance;
    public String busTypeImg;
    public int joinedNum;
    public String joinedTime;
    public boolean joinedGroup;
    public boolean joinedAssemble;
    public boolean returnToWorkLine;
    /**
     * Defaults to 1, so rows whose source sets no lineType all share view type 1.
     */
    public int lineType = 1;
    public ShuttleGroupInfo lineGroupInfo;
    public int lineGroupId;
    public String startStationName;
    public int etaMode;
    public int roundTripDiscountPrice;
    public List<ShuttleSchedule> lineSchedulerTimeList;
    public String startTime;
    public String lineId;
    public double endStationLat;
    public String lineModel;
    public int lineAssembleId;
    public long remainTime;

    /**
     * Uses the same ShuttleGroupInfo type as lineGroupInfo.
     */
    public ShuttleGroupInfo lineAssembleInfo;
    public int status;
    public int successNum;
    public String endTime;
    public double endStationLng;
    public int joinStatus;
    public String nearestSaleDate;
    public int seatType;
    public String seatTypeDesc;
    public int lineBusinessType;
    public int lineBuyStatus;//班次购买状态
    public List<EtaLineInfo> etaLineInfoList;

    public int mileage;
    public ShuttleMessage notifyMsgInfo;
    public List<ShuttleSchedule> scheduleList;
    public int joinNum;
    public double startStationLng;

    @Override
    public int getItemType() {
        // Returns lineType, so changing it after the list is built changes the row's view type.
        return lineType;
    }
}
