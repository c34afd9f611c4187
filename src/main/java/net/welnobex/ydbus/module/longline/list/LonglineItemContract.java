/*
 * Pairs the long-line list view with its presenter. The presenter fetches routes for a location
 * and a city tab, then reports back through showLonglineListSuccess with a list that may be empty,
 * or through showError with a message.
 */
package net.welnobex.ydbus.module.longline.list;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LonglineItemContract {
    interface ILonglineItemView extends AppBaseView<ILonglineItemPresenter> {
        void showLonglineListSuccess(List<Route> list);

        void showError(String msg);
    }

    abstract class ILonglineItemPresenter extends AppBaseFragmentPresenter<ILonglineItemView> {

        public ILonglineItemPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The implementation reads the latitude and longitude from latLng directly, so callers
         * must pass a non-null location.
         */
        public abstract void getLonglineList(LatLng latLng, String cityName);
    }
}
