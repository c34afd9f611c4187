/*
 * Declares a BaseCondition subtype that adds no fields or methods.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.pay;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class PayCondition extends BaseCondition {

}
