package net.welnobex.ydbus.module.elecboard.presenter;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.FavoriteView;

/**
 * Favourite lines by type (older e-board), kept in the local database.
 */
public class FavoritePresenter extends BasePresenter<FavoriteView> {

    public void loadFavorites(int type) {
        if (hasView()) {
            getView().showFavorites(BusLineModel.getsInstance().loadSpercialtypeFavoriteLine(type));
        }
    }

    public void updateFavoriteType(BusLineDetail line) {
        BusLineModel.getsInstance().saveFavoriteType(line);
    }
}
