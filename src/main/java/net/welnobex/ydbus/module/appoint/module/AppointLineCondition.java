/*
 * Identifies a line and one of its stops for line queries.
 */
package net.welnobex.ydbus.module.appoint.module;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AppointLineCondition extends BaseCondition {
    public long lineId;
    public long stopId;
}
