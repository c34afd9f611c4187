/*
 * Carries the fields sent when applying for a custom line: the line id, start and end coordinates
 * and names, and the latest start time.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:申请定制线路页面入参
 */

public class CustomLine extends BaseBean {
  //定制线路id
  public int id;
  //起点经纬度
  public double startStationLat;
  public double startStationLng;
  //终点经纬度
  public double endStationLat;
  public double endStationLng;
  //起点名称
  public String startStationName;
  //终点名称
  public String endStationName;
  //最晚出发时间
  public String startTime;
}
