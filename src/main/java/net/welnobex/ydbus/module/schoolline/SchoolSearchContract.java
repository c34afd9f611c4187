/*
 * Declares the contract between the search screen and its presenter. The presenter runs the
 * history query or the remote search, and it reports back through the view's three callbacks:
 * onHistorySuccess, onSearchSuccess and showError.
 */
package net.welnobex.ydbus.module.schoolline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;

public interface SchoolSearchContract {
    interface ISearchView extends AppBaseView<ISearchPresenter> {

        void onHistorySuccess(List<ShuttleLine> allAddress);

        void onSearchSuccess(List<ShuttleLine> addresses);

        void showError(String error);
    }

    abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {
        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * A mLineType value of 1 selects the route-number endpoint; any other value selects the
         * school line endpoint.
         */
        public abstract void doSearchSuccess(int cityId, double mCityLat, double mCityLng, String mSearchView,int mLineType);

        public abstract void queryHistoryAddress();
    }
}
