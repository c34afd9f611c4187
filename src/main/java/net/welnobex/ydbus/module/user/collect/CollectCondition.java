/*
 * Condition object whose lineIds holds the comma-joined ids of the routes to cancel.
 */
package net.welnobex.ydbus.module.user.collect;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class CollectCondition extends BaseCondition {

    public String lineIds;
}
