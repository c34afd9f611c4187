package net.welnobex.ydbus.module.intercity.view;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * 跨城专线列表
 */
public interface InterCityRouteView extends BaseView {

    void showRoutes(List<Route> routes);
}
