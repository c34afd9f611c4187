/*
 * A feedback category with its id, name and a local selection flag that starts false.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:意见--反馈分类
 */

public class FeedbackType extends BaseBean {
  public boolean isSelected = false;
  public int suggestionTypeId;
  public String typeName;
}
