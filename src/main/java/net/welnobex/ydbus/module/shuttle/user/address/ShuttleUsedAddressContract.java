/*
 * Defines the view side and presenter side of the used-address screen. The presenter offers query,
 * add and delete requests, all taking an AddressCondition, and the view has a success callback for
 * each request plus callbacks for failures.
 */
package net.welnobex.ydbus.module.shuttle.user.address;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;

public interface ShuttleUsedAddressContract {
    /**
     * showAddressFailed handles the query failures and closes the page. showError only shows a
     * message.
     */
    interface  IShuttleAddressView extends AppBaseView<IShuttleAddressPresenter> {
        void showAddressResult(UsedAddressResult data);
        /**
         * Receives the added address and its type code, taken from the request rather than the
         * response.
         */
        void showAddSuccess(ShuttleAddress address,int type);
        void showDeleteSuccess();
        void showActionFailed(String msg);
        void showAddressFailed(String error);
        void showError(String error);
    }
    /**
     * The lifecycle provider and the paused handler go to the base presenter; the presenter uses
     * the lifecycle provider to drop results after ON_DESTROY.
     */
    abstract class  IShuttleAddressPresenter extends AppBaseActivityPresenter<IShuttleAddressView>{
        public IShuttleAddressPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
        public abstract void queryAddress(AddressCondition condition);
        public abstract void addAddress(AddressCondition condition);
        public abstract void deleteAddress(AddressCondition condition);
    }
}
