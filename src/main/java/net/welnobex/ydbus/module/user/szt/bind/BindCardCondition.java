/*
 * Holds the card number to bind; the seq, token and userId the presenter also sends come from the
 * base condition.
 */
package net.welnobex.ydbus.module.user.szt.bind;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class BindCardCondition extends BaseCondition {
    public String cardNo;
}
