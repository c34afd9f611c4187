/*
 * Wraps the list of selectable areas returned for area selection.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:区域选择
 */

public class CityAreaListResult extends BaseBean {

  public List<CityAreaRes> areaList;
}
