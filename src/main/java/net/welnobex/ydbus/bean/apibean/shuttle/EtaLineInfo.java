package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:线路ETA  --点击发车时间后获取
 */

public class EtaLineInfo extends BaseBean {
  /**
   * busPosition : BUS_STOP_BEFORE
   * distance : 525
   * duration : 120
   * gapNum : 1
   * targetSeqNum : 2
   * targetStopId : 4a9de639f5b68361afad404d5a2d5e64
   * targetStopName : 一号门
   * targetTime : 2018-08-22 17:31
   *
   *delayTime 不用管
   *targetSeqNum 不用管
   *gapNum 不用管
   *opIdx 不用管
   *
   * 新增
   * lat : 22.52740662284618  //baidu
   *
   * lng : 113.92314895317481
   *etaStatus : 5
   *etaStatusDesc : go
   */

  public String busPosition;
  //距离目标站点,单位m
  public int distance;
  //预计时间,单位s over
  public int duration;
  //时间间隔（直接减）
  public int gapNum;

  public int targetSeqNum;

  public String targetStopId;
  public String targetStopName;
  /**
   * Minute-precision text as in the sample; parse it before comparing times.
   */
  public String targetTime;

  /**
   * delay_time: 5,//相对原始的时间，0表示无延迟，正数表示秒数，负数表示提前，单位：S
   * duration : 104,//预计时间
   * targetTime: 2,//将要到达的站点时间
   */
  public long delayTime;
  public int opIdx;

  //新的状态和车辆位置
  public double lat;
  /**
   * The sample note marks these as Baidu coordinates; both stay 0.0 until the response fills them.
   */
  public double lng;
  public int etaStatus;
  public String etaStatusDesc;
  //1-无更新 2-手动发车 3-GPS发车 4-准点到站 5-抵达前站 6-抵达目标站 7-已过目标站
  //展示样式：1-普通(时间) 2-灰(奔涌) 3-黑（仅等待和已过）4-蓝（准点状态）5-橙（抵达和即将抵达）6-黄（抵达目标站）7-蓝灰（已过站点）
  public int busStatus;
  //新增（具体区别站上传）：1-等待发车 2-即将进站（前站） 3-已到站 4-已过站 5-正常运营 6-等待发车（有发车记录）7-即将进站 8-发车时间晚于首班车
  public int busToTargetStatus;

  /**
   * No meaning is given for this value here; it is stored as sent.
   */
  public int scheduleEtaMode;

  public String gpsTime;
  public String busNo;

  /**
   * busStatus, busToTargetStatus and scheduleEtaMode are left out of this string, so logs will not
   * show them.
   */
  @Override public String toString() {
    return "EtaLineInfo{"
        + "busPosition='"
        + busPosition
        + '\''
        + ", distance="
        + distance
        + ", duration="
        + duration
        + ", gapNum="
        + gapNum
        + ", targetSeqNum="
        + targetSeqNum
        + ", targetStopId='"
        + targetStopId
        + '\''
        + ", targetStopName='"
        + targetStopName
        + '\''
        + ", targetTime='"
        + targetTime
        + '\''
        + ", delayTime="
        + delayTime
        + ", opIdx="
        + opIdx
        + ", lat="
        + lat
        + ", lng="
        + lng
        + ", etaStatus="
        + etaStatus
        + ", etaStatusDesc='"
        + etaStatusDesc
        + '\''
        + ", gpsTime='"
        + gpsTime
        + '\''
        + '}';
  }
}
