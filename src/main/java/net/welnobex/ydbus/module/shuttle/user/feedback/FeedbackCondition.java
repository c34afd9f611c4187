/*
 * Holds the typed text and the chosen type id for one feedback submission.
 */
package net.welnobex.ydbus.module.shuttle.user.feedback;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class FeedbackCondition extends BaseCondition {
  public String content;
  public int suggestionTypeId;
}
