/*
 * Pairs the passenger list screen with its presenter. queryPassengerList reports through
 * showPassengerListSuccess and deletePassenger through showDeleteSuccess. Either one reports a
 * failure through showError with a message.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public interface ShuttlePassengerContract {
    interface IShuttlePersonView extends AppBaseView<IShuttlePersonPresenter> {
        void showPassengerListSuccess(List<ShuttlePassenger> data);//班车乘车人列表查询成功
        void showDeleteSuccess();
        void showError(String msg);
    }

    abstract class IShuttlePersonPresenter extends AppBaseActivityPresenter<IShuttlePersonView> {

        public IShuttlePersonPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryPassengerList();
        /**
         * The presenter sends id as the passengerId of the delete request body.
         */
        public abstract void deletePassenger(String id);
    }

}
