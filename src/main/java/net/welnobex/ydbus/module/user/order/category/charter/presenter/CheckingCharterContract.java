/*
 * Pairs the view and presenter types for cancelling a charter order. The view gets either a
 * success callback or an error message string. The abstract presenter is built from a lifecycle
 * provider and a PausedHandler and exposes one cancel request keyed by charter id.
 */
package net.welnobex.ydbus.module.user.order.category.charter.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface CheckingCharterContract {

    interface ICheckingCharterView extends AppBaseView<ICheckingCharterPresenter>{

        void showError(String message);

        void onCancleCharterSuccess();
    }

    abstract class ICheckingCharterPresenter extends AppBaseFragmentPresenter<ICheckingCharterView>{

        public ICheckingCharterPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Implementations report the outcome through the bound view's onCancleCharterSuccess or
         * showError.
         */
        public abstract void cancleCharter(String charterId);

    }
}
