package net.welnobex.ydbus.module.schoolbus.view;

import java.util.List;

import net.welnobex.model.entity.School;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.base.ListItem;

/**
 * School bus routes and the school search.
 */
public interface SchoolBusView extends BaseView {

    void onDataLoaded(List<ListItem> routeItems, List<ListItem> schoolItems);

    void onSchoolsLoaded(List<School> list);

    void onRoutesLoaded(List<Route> list);
}
