/*
 * Feeds a feature's index page with its banner list and its menu list.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:接力出行功能首页
 */

public class MassIndexInit extends BaseBean {
  public List<ShuttleBannerInfo> bannerInfoList;
  public List<ShuttleMenuInfo> menuInfoList;
}
