/*
 * Pairs the address screen's view callbacks with an abstract presenter whose add, delete and query
 * operations each take a UsualAddressCondition. The fragment implements the view and calls the
 * presenter, and results come back through the show methods.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.adress;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public interface UsualAddressContract {

    interface IUsualAddressView extends AppBaseView<IUsualAddressPresenter> {

        /**
         * In the fragment, a successful add triggers a fresh query rather than inserting the
         * returned address.
         */
        public void showAddSuccess(ShuttleAddress addressBean, int addressId);

        /**
         * The fragment reacts by closing the host activity, not just by showing the message.
         */
        public void showAddressFailed(String msg);

        public void showAddressSuccess(List<ShuttleAddress> list);

        public void showDeleteSuccess();

        public void showError(String msg);
    }

    abstract class IUsualAddressPresenter extends AppBaseFragmentPresenter<IUsualAddressView> {
        public IUsualAddressPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void addAddress(UsualAddressCondition condition);

        public abstract void deleteAddress(UsualAddressCondition condition);

        public abstract void queryAddress(UsualAddressCondition condition);
    }
}
