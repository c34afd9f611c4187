package net.welnobex.ydbus.module.dapeng.view;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Dapeng lines, one page at a time.
 */
public interface DapengLineView extends BaseView {

    void showRoutes(List<Route> routes);
}
