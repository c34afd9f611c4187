/*
 * Pairs a line id with the notice text to show for that line.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:新开线路判断
 */

public class NewLineInfo extends BaseBean {
  public String lineId;

  /**
   * notifyDesc : 荞麦山路线正在上线，敬请期待哦~
   */

  public String notifyDesc;
}
