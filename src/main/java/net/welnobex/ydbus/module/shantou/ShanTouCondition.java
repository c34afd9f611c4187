/*
 * Empty condition type for ShanTou calls; any fields it has come from BaseCondition.
 */
package net.welnobex.ydbus.module.shantou;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShanTouCondition extends BaseCondition {
}
