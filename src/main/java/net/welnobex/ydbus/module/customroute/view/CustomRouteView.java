package net.welnobex.ydbus.module.customroute.view;

import java.util.List;

import net.welnobex.model.entity.Entry;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * The custom-line tab: suggested lines near the user and the quick entries.
 */
public interface CustomRouteView extends BaseView {
    void showSuggestRoutes(List<Route> list);

    void showQuickEntries(List<Entry> quickEntries);

    void showDefaultQuickEntry();
}
