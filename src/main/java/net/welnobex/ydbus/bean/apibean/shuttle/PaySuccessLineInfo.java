/*
 * Line details after payment: start and end coordinates and names, and a list of return-trip
 * lines.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:支付成功code=1000，返回相关线路信息
 */

public class PaySuccessLineInfo extends BaseBean {
  public double startStationLat;
  public double startStationLng;
  public String startStationName;
  public double endStationLat;
  public double endStationLng;
  public String endStationName;
  public List<ShuttleLine> wayBackList;
}
