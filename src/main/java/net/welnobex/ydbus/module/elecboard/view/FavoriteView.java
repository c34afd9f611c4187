package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Favourite lines of one type (older e-board).
 */
public interface FavoriteView extends BaseView {

    void showFavorites(List<BusLineDetail> lines);
}
