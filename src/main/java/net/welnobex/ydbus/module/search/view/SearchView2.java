package net.welnobex.ydbus.module.search.view;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Intercity lines list.
 */
public interface SearchView2 extends BaseView {
    void showRoutes(List<Route> routes);
}
