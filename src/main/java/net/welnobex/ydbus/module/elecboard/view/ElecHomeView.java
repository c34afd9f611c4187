package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * E-board home (ElecHomeActivity) and the older search tab's ElecHomeFragment, both driven by
 * SearchPresenter2; each screen shows the results it has a place for.
 */
public interface ElecHomeView extends BaseView {

    void showStations(List<BusStation> stations);

    default void onNoData() {
    }

    default void showEmptyState() {
    }

    default void showLines(List<BusLineDetail> lines) {
    }

    default void appendLines(List<BusLineDetail> lines) {
    }

    default void showFavorites(List<BusLineDetail> favorites) {
    }

    default void appendFavorites(List<BusLineDetail> favorites) {
    }
}
