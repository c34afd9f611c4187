/*
 * One stop on a line: id, name, a numeric type code and a time string, with a toString that quotes
 * the string fields. Unlike the other beans here it does not extend BaseBean.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

/**
 * Func:线路详细信息,点击后可查看
 */

public class LineStopDetailInfo {
  /**
   * stopId : a9d43f1a9079694b0492b98f3c051999
   * stopName : 粤海街道办
   * stopType : 4   0、未知；1、途经站；2、其他(直接不展示); 3、上车站；4、下车站；
   * time : 00:00
   */

  public String stopId;
  public String stopName;
  public int stopType;
  public String time;

  @Override
  public String toString() {
    return "LineStopDetailInfo{"
        + "stopId='"
        + stopId
        + '\''
        + ", stopName='"
        + stopName
        + '\''
        + ", stopType="
        + stopType
        + ", time='"
        + time
        + '\''
        + '}';
  }
}
