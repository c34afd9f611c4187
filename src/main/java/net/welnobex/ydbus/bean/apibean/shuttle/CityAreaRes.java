/*
 * One selectable district and its id; areaId keeps -1 when the parsed data carries no id.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:区域选择
 */

public class CityAreaRes extends BaseBean {
  @Expose public String district;
  @Expose public int areaId = -1;
}
