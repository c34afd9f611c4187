/*
 * Holds the parameters that the shuttle group screens use for querying and deleting, added on top
 * of BaseCondition.
 */
package net.welnobex.ydbus.module.shuttle.user.group;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleGroupCondition extends BaseCondition {
    public String lineId;
    public int lineGroupId; //待删除的拼团
}
