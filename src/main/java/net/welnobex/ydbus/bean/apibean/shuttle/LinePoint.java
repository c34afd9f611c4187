/*
 * A single latitude and longitude pair for a position.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:发车后位置获取
 */

public class LinePoint extends BaseBean {
  public double lat;
  public double lng;
}
