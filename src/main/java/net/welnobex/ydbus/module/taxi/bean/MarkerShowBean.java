/*
 * Mutable public fields with no accessors: a show type, distance text, right-side tip text, an int
 * time and a carpool flag.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 发单确认map中marker显示数据
 */
public class MarkerShowBean extends BaseBean {
  public int showType;
  public String ditance;
  public String rightTips;
  public int time;
  public boolean isCarPool;

}
