/*
 * Describes one custom line application: city and line ids, a start time string, join counts and
 * join status, distances to both stations, and the station coordinates and names. The parsed
 * fields are public; only the validity range start and end are private, reached through getters
 * and setters. toString lists every public field but leaves the range pair out.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:定制线路信息,即申请定制页面的站点名称、时间等信息
 */

public class CustomeLineInfo extends BaseBean {
  /**
   * cityId : 110
   * customLineId : 7
   * endStationDistance : 602
   * endStationLat : 22.541192
   * endStationLng : 113.923012
   * endStationName : 海上公园(F312公交站台)
   * id : 58
   * joinNum : 0
   * joinStatus : 0
   * startStationDistance : 915
   * startStationLat : 22.541192
   * startStationLng : 113.923012
   * startStationName : 中央公园北海壹方公交站台
   * startTime : 06:11-06:13(当日)
   * successNum : 3
   */

  //机构cityId
  public int cityId;
  //定制线路id
  public int customLineId;

  /**
   * Free text rather than a single time, as the sample shows a range with a day note; nothing here
   * parses it.
   */
  public String startTime;

  /**
   * This record's own id, separate from customLineId; the sample has 58 against 7.
   */
  public int id;
  public int joinNum;
  //开启状态 (1已开启，0提前结束，-1定制过期)
  public int joinStatus;
  //距离起点站距离,(-1,未知）
  public int startStationDistance;
  //距离终点站距离,(-1,未知）
  public int endStationDistance;
  //单位人
  public int successNum;


  /**
   * Coordinates are doubles in degrees; the sample uses the same point for start and end, so the
   * pair alone does not tell the stations apart.
   */
  public double startStationLat;
  public double startStationLng;
  public double endStationLat;
  public double endStationLng;
  public String endStationName;
  public String startStationName;



  /**
   * 有效期展示
   */
  private String rangeStartTime;
  /**
   * Only reachable through the getter and setter below; both range strings stay null until set.
   */
  private String rangeEndTime;

  /**
   * Returns the stored string as is, null included.
   */
  public String getRangeEndTime() {
    return rangeEndTime;
  }

  public String getRangeStartTime() {
    return rangeStartTime;
  }

  public void setRangeEndTime(String rangeEndTime) {
    this.rangeEndTime = rangeEndTime;
  }

  public void setRangeStartTime(String rangeStartTime) {
    this.rangeStartTime = rangeStartTime;
  }

  /**
   * Omits rangeStartTime and rangeEndTime, so logged output never shows the validity range.
   */
  @Override
  public String toString() {
    return "CustomeLineInfo{"
        + "cityId="
        + cityId
        + ", customLineId="
        + customLineId
        + ", endStationDistance="
        + endStationDistance
        + ", endStationLat="
        + endStationLat
        + ", endStationLng="
        + endStationLng
        + ", endStationName='"
        + endStationName
        + '\''
        + ", id="
        + id
        + ", joinNum="
        + joinNum
        + ", joinStatus="
        + joinStatus
        + ", startStationDistance="
        + startStationDistance
        + ", startStationLat="
        + startStationLat
        + ", startStationLng="
        + startStationLng
        + ", startStationName='"
        + startStationName
        + '\''
        + ", startTime='"
        + startTime
        + '\''
        + ", successNum="
        + successNum
        + '}';
  }
}
