/*
 * Adds nothing to BaseCondition; the tab fragment reads the city id and user id for its tab report
 * from it.
 */
package net.welnobex.ydbus.module.home.common;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class CommonFragmentCondition extends BaseCondition {

}
