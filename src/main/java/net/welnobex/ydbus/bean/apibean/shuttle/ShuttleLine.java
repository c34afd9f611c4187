/*
 * Models one shuttle line: route data (stops, recommended stops, ETA lists, schedules), sale data
 * (price, original price, buy status, nearest sale date), vehicle data and boarding-check flags.
 * It also has local fields such as localLineType and isSelected. The two model getters turn null
 * or empty text into an empty string. getPrice converts the stored price from hundredths before
 * formatting, and getItemType picks the list row type, letting a local marker override lineType.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import android.text.TextUtils;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class ShuttleLine extends BaseBean implements MultipleEntity {

    public int ticketPurchasersLimitPerDay;// 购票人用户购群次数

    public String endStationName;  //"路线终点名",
    public String lineId;          //"线路ID"
    public int lineAssembleId;     // "拼单活动ID",
    public ShuttleEnterprise enterpriseInfo;// 企业信息
    public ShuttleMessage notifyMsgInfo; // 推送消息内容详情
    public ShuttleGroupInfo lineAssembleInfo;//凑单信息
    public ShuttleGroupInfo lineGroupInfo;//拼车信息
    /**
     * Defaults to 1, so getItemType reports a standard-line row when no type is set and no local
     * marker applies.
     */
    public int lineType = 1;                 // 线路类型 0-浮动 1-标准 2-路过 3-凑单 4-拼单
    /**
     * Starts at -1 instead of Java's default 0, and toString does not print it.
     */
    public int lineStatus = -1;
    /**
     * Only the value 6 matters to getItemType, where it takes priority over lineType; any other
     * value is ignored there.
     */
    public int localLineType;                 //自己标记线路的类型 6:加载更多
    public int buyType;                    // 0:可售, 1:不可购买
    public Long lineGroupId;               // "拼车活动ID"
    public String busTypeImg;              //"车辆图片地址",
    public String lineName;                //"线路名称",
    public int price;                      //"含站点的价格",
    public int originPrice;                //"线路价格",
    public String startStationName;        //"上车站点名称",
    public ShuttleStop onStop;             // 上车站点
    public ShuttleStop offStop;             //下车站点
    public List<EtaLineInfo> etaLineInfoList;
    public List<EtaLineInfo> etaLineInfoListV4;//拼单 站点头部图片信息(按照名次排列)
    public ShuttleStop recommendOnStop;
    public ShuttleStop recommendStop;
    public int bizType;  //1 线路是公交 2 线路是班车 3 线路是定制客运

    public int lineBuyStatus;              //"日线路购票状态(0:未开售,1:可预约,3:库存不足,4:不可预约,5:可买废线路，请拦截)"
    public String nearestSaleDate;         //"支持购票的最近一天日期,格式yyyy-MM-dd",
    public int roundTripDiscountPrice;    //"往返优惠票价(单位:分)"),
    public String lineModel;               //车辆公里数 参考
    public String busModel = "";
    public int mileage;
    /**
     * These boxed Integer fields stay null when unset, so reading them as int needs a null check
     * first.
     */
    public Integer seatType;             // （0普通，1空调）
    public Integer checkPassengerQrCode; // 0:不需要确认乘车,1:已确认乘车，2:深ic卡无需确认乘车，3:车牌无需确认乘车'
    public Integer checkIcNfc;//是否需要刷卡
    public Integer reallameCheck;//是否需要刷脸
    public Integer checkFace;
    public Integer etaMode;                // 站点预估模式(0:普通模型 1:集群预估模型)
    public String seatTypeDesc;          //(普通/空调)
    public String scheduleTime;            //车辆发车时间
    public String currentTime;             // 服务器时间
    public String endTime;                 //折返时间
    public boolean showPriceTag = false; // 标记是否显示票价
    public List<ShuttleSchedule> lineSchedulerTimeList;//车程信息
    public boolean returnToWorkLine;  //是否是复定制线路标记
    public List<ShuttleSchedule> scheduleList; // 该用户的被收藏的车次日期,格式yyyy-MM-dd
    public String lineMtime; //线路更新时间 用于检测线路是否更新
    public int status; // 线路状态：0:有效；2 失效；3 未发布 8

    public String schName;//日内时间
    public int cost; // 途径点预估费用
    public double distance;
    public double lat;
    public double lng;
    public String passingLineNos;
    public String stopId;
    public String stopName;

    public long refundTimeMinute;//距离发车时间

    public int supportFaceCheck; //  是否支持人脸识别，1是，0否
    public int mode; // 行程日程模式，1是早送，2是晚送

    public ArrayList<String> lineIds;//线路ID列表

    public ArrayList<String> lineNos;//线路编号列表

    public boolean isBreakfast = false;//是否是早班线路

    /**
     * Returns an empty string for a null or empty lineModel, so callers can display or concatenate
     * the result without a null check.
     */
    public String getLineModel() {
        if (TextUtils.isEmpty(lineModel)) {
            return "";
        }
        return lineModel;
    }

    /**
     * busModel starts as an empty string but can be reassigned to null, so the same guard applies.
     */
    public String getBusModel() {
        if (TextUtils.isEmpty(busModel)) {
            return "";
        }
        return busModel;
    }


    public boolean isSelected = false;


    /**
     * price is kept in hundredths and divided by 100 as a double before NumberUtils formats it;
     * 350 is passed as 3.5 and 1200 as 12.0.
     */
    public String getPrice() {
        return NumberUtils.formatDouble2(price * 1.0 / 100);
    }

    @Override
    public int getItemType() {
        // A localLineType of 6 returns 6 whatever lineType holds. Any other localLineType falls
        // back to lineType, so localLineType 0 with lineType 4 yields 4.
        return localLineType == 6 ? localLineType : lineType;
    }

    @Override
    public String toString() {
        // Prints etaLineInfoListV4 under the label etaLineInfoList. It leaves out etaLineInfoList
        // itself, lineStatus, buyType, the four check fields, showPriceTag, schName,
        // refundTimeMinute, supportFaceCheck, mode, isBreakfast and isSelected.
        return "ShuttleLine{" +
                "endStationName='" + endStationName + '\'' +
                ", lineId='" + lineId + '\'' +
                ", lineAssembleId=" + lineAssembleId +
                ", enterpriseInfo=" + enterpriseInfo +
                ", notifyMsgInfo=" + notifyMsgInfo +
                ", lineAssembleInfo=" + lineAssembleInfo +
                ", lineGroupInfo=" + lineGroupInfo +
                ", lineType=" + lineType +
                ", localLineType=" + localLineType +
                ", ticketPurchasersLimitPerDay=" + ticketPurchasersLimitPerDay +
                ", lineGroupId=" + lineGroupId +
                ", busTypeImg='" + busTypeImg + '\'' +
                ", lineName='" + lineName + '\'' +
                ", price=" + price +
                ", originPrice=" + originPrice +
                ", startStationName='" + startStationName + '\'' +
                ", onStop=" + onStop +
                ", offStop=" + offStop +
                ", etaLineInfoList=" + etaLineInfoListV4 +
                ", recommendOnStop=" + recommendOnStop +
                ", recommendStop=" + recommendStop +
                ", bizType=" + bizType +
                ", lineBuyStatus=" + lineBuyStatus +
                ", nearestSaleDate='" + nearestSaleDate + '\'' +
                ", roundTripDiscountPrice=" + roundTripDiscountPrice +
                ", lineModel='" + lineModel + '\'' +
                ", busModel='" + busModel + '\'' +
                ", mileage=" + mileage +
                ", seatType=" + seatType +
                ", etaMode=" + etaMode +
                ", seatTypeDesc='" + seatTypeDesc + '\'' +
                ", scheduleTime='" + scheduleTime + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", lineSchedulerTimeList=" + lineSchedulerTimeList +
                ", returnToWorkLine=" + returnToWorkLine +
                ", scheduleList=" + scheduleList +
                ", lineMtime='" + lineMtime + '\'' +
                ", status=" + status +
                ", cost=" + cost +
                ", distance=" + distance +
                ", lat=" + lat +
                ", lng=" + lng +
                ", passingLineNos='" + passingLineNos + '\'' +
                ", stopId='" + stopId + '\'' +
                ", stopName='" + stopName + '\'' +
                ", lineIds=" + lineIds +
                ", lineNos=" + lineNos +
                '}';
    }
}
