/*
 * Carries the three values the pay presenter copies into its order requests.
 */
package net.welnobex.ydbus.module.shantou.pay;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class STPayCondition extends BaseCondition {

    public int paymentType;

    public int rentPayType;

    public long rentOrderId;

}
