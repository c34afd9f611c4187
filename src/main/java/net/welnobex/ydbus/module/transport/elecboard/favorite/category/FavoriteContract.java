/*
 * Pairs the favorites view with its presenter. The presenter loads lines for one category code and
 * saves an item's changed category, and the view receives each loaded list through
 * onBusLineLoaded.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite.category;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface FavoriteContract {

    interface IFavoriteView extends AppBaseView<IFavoritePresenter> {
        void onBusLineLoaded(List<BusLineDetail> lines);
    }

    abstract class IFavoritePresenter extends AppBaseFragmentPresenter<IFavoriteView> {

        /**
         * The lifecycle provider and handler are passed up to the base presenter, where they are
         * available to implementations for binding work and delivering results.
         */
        public IFavoritePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void saveType(BusLineDetail detail);

        public abstract void loadFavoriteLine(int type);
    }
}
