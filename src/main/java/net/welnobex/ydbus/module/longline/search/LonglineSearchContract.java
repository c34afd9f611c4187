/*
 * Pairs the presenter and the view of the search screen. The view calls doSearchSuccess with a
 * keyword and a coordinate, and the presenter answers through onSearchSuccess with the merged list
 * or through showError with a message.
 */
package net.welnobex.ydbus.module.longline.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LonglineSearchContract {
    abstract class ILonglineSearchPresenter extends AppBaseActivityPresenter<ILonglineSearchView> {

        public ILonglineSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * The latitude and longitude are 0 when the screen has no location.
         */
        public abstract void doSearchSuccess(String keyword, double latitude, double longitude);
    }

    interface ILonglineSearchView extends AppBaseView<ILonglineSearchPresenter> {

        void onSearchSuccess(List<Route> result);

        void showError(String msg);
    }

}
