/*
 * Pairs a boarding stop and an alighting stop for return trips.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

/**
 * Func:支持往返-站点
 */

public class ReverseStation {

  public ShuttleStop onLineStopDetailInfo;
  public ShuttleStop offLineStopDetailInfo;
}
