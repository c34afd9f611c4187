/*
 * Carries the title, image, area names and supported carpool line count for an area-choice page.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:拼车线路区域选择页面
 */

public class AssembleArea extends BaseBean {

  public String title;
  public String imageUrl;
  public List<String> areaList;
  //支持的拼车线路数
  public int lineNum;
}
