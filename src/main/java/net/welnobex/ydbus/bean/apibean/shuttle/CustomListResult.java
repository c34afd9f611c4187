/*
 * Splits custom lines into the in-progress group and the history group, each a list of the same
 * entity type.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:获取定制线路,历史定制线路
 */

public class CustomListResult extends BaseBean {
  public List<CustomLineEntity> historyGroupList;
  public List<CustomLineEntity> processGroupList;
}
