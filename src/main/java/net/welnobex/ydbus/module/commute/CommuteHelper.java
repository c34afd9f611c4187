/*
 * Lets a caller get a list of routes from any implementer through getRoutes.
 */
package net.welnobex.ydbus.module.commute;

import java.util.List;

import net.welnobex.model.table.Route;

/**
 * 描述：提供通勤线路列表的helper接口
 */

public interface CommuteHelper {
    List<Route> getRoutes();
}
