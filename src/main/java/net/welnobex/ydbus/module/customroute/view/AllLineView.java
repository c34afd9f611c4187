package net.welnobex.ydbus.module.customroute.view;

import java.util.List;

import net.welnobex.model.entity.LineTypeDes;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * All running lines, filtered by line type.
 */
public interface AllLineView extends BaseView {
    void showRoutes(List<Route> routes);

    void showLineTypes(List<LineTypeDes> typeList);
}
