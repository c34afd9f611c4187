/*
 * Pairs the address search view with its presenter. The presenter runs remote searches and reads
 * local history, then answers through the view's callbacks.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public interface AppointSearchContract {

    interface ISearchView extends AppBaseView<ISearchPresenter> {
        /**
         * Receives remote hits, built from the response's lineList.
         */
        void onSearchSuccess(List<ShuttleAddress> result);

        /**
         * Receives stored history rows converted to ShuttleAddress, and is called even when none
         * are stored.
         */
        void onHistorySuccess(List<ShuttleAddress> result);

        void showError(String msg);
    }

    abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {

        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Starts a remote search with the condition. The outcome arrives through onSearchSuccess
         * or showError.
         */
        public abstract void doSearchSuccess(AppointSearchCondition condition);

        public abstract void queryHistoryAddress();
    }
}
