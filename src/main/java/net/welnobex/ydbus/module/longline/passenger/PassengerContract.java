/*
 * Pairs the passenger screen's view callbacks with an abstract presenter that loads the rider list
 * and deletes riders by an id string. In the presenter shown, a load ends in
 * showPassengerListSuccess or showError, and a delete ends in showDeleteSuccess or
 * showDeleteFailed.
 */
package net.welnobex.ydbus.module.longline.passenger;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;

public interface PassengerContract {
    interface IPassengerView extends AppBaseView<IPassengerPresenter> {
        void showError(String msg);

        void showPassengerListSuccess(List<LonglinePassenger> mList);

        void showDeleteSuccess();

        void showDeleteFailed(String msg);
    }

    abstract class IPassengerPresenter extends AppBaseActivityPresenter<IPassengerView> {
        public IPassengerPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
            super(mLifecycleProvider, mHandler);
        }

        public abstract void getPassengerList();

        /**
         * The string may carry several ids; PassengerActivity passes them comma-separated.
         */
        public abstract void deletePassenger(String id);
    }
}
