/*
 * Carries one grouped-ride shuttle line: its endpoints with coordinates, boarding and alighting
 * stops, price, join counts, schedules, ETA data and sale status. Two nested ShuttleGroupInfo
 * objects hold the pooled-order and group-ride activity details. In a multi-type list each entry's
 * row type is its lineType, so that value chooses the layout. toString writes every field on one
 * line for logging.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 拼车线路
 */
public class ShuttleGroup extends BaseBean implements MultipleEntity {

    public String endStationName;          //终点
    public ShuttleGroupInfo lineAssembleInfo;    //凑单信息
    public ShuttleGroupInfo lineGroupInfo;       //拼车信息
    public ShuttleEnterprise enterpriseInfo;     //企业信息

    public String lineId;                  //线路ID
    public String lineName;                //线路名称
    /**
     * Defaults to 1, so an entry whose type is never set is shown as a standard line by
     * getItemType.
     */
    public int lineType = 1;               //线路类型 0-浮动 1-标准 2-路过 3-凑单
    public ShuttleStop offStop;            //下车站
    public ShuttleStop onStop;             //上车站
    public int price;                      //票价
    public String startStationName;        //起点
    public String lineMtime;               //版本控制
    public int customLineId;               //是否定制班车
    public double endStationLat;           //终点站点纬度
    public double endStationLng;           //终点站点经度
    public int id;                         //线路 ID
    public double startStationLat;         //起点站点纬度
    public double startStationLng;         //起点站点经度
    public String startTime;               //上车时间
    public int joinNum;                    //参团人数
    public int successNum;                 //成团人数
    public int joinStatus;                 //0 已撤团 1 已拼团 2 未拼团 3 已提交
    public List<ShuttleSchedule> scheduleList; //方案列表
    public int status ;                    // 线路状态：0:有效；1:短线路;2 失效；3 未发布（0和1 正常购买 2和3 这条记录产品判定删除）
    /**
     * Boxed Integer, so it stays null when no value is set, unlike the int fields, which default
     * to 0. Unboxing it without a null check throws.
     */
    public Integer etaMode;                // 站点预估模式(0:普通模型 1:集群预估模型)
    public List<EtaLineInfo> etaLineInfoListV4;
    public int lineBuyStatus;              //"日线路购票状态(0:未开售,1:可预约,3:库存不足,4:不可预约,5:可买废线路，请拦截)"
    public String nearestSaleDate;         //支持购票的最近一天日期,格式yyyy-MM-dd,


    /**
     * The etaLineInfoListV4 value is printed under the label etaLineInfoList.
     */
    @Override
    public String toString() {
        return "ShuttleGroup{" +
                "endStationName='" + endStationName + '\'' +
                ", lineAssembleInfo=" + lineAssembleInfo +
                ", lineGroupInfo=" + lineGroupInfo +
                ", enterpriseInfo=" + enterpriseInfo +
                ", lineId='" + lineId + '\'' +
                ", lineName='" + lineName + '\'' +
                ", lineType=" + lineType +
                ", offStop=" + offStop +
                ", onStop=" + onStop +
                ", price=" + price +
                ", startStationName='" + startStationName + '\'' +
                ", lineMtime='" + lineMtime + '\'' +
                ", customLineId=" + customLineId +
                ", endStationLat=" + endStationLat +
                ", endStationLng=" + endStationLng +
                ", id=" + id +
                ", startStationLat=" + startStationLat +
                ", startStationLng=" + startStationLng +
                ", startTime='" + startTime + '\'' +
                ", joinNum=" + joinNum +
                ", successNum=" + successNum +
                ", joinStatus=" + joinStatus +
                ", scheduleList=" + scheduleList +
                ", status=" + status +
                ", etaMode=" + etaMode +
                ", etaLineInfoList=" + etaLineInfoListV4 +
                ", lineBuyStatus=" + lineBuyStatus +
                ", nearestSaleDate='" + nearestSaleDate + '\'' +
                '}';
    }


    /**
     * Returns lineType unchanged, so each line type value doubles as the list row type.
     */
    @Override
    public int getItemType() {
        return lineType;
    }
}
