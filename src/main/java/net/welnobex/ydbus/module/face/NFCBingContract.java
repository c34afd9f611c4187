package net.welnobex.ydbus.module.face;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

/**
 * Contract between the binding screen and its presenter.
 */
public interface NFCBingContract {
    interface IView extends AppBaseView<IPresenter> {

        void bingFailed(String error);

        /**
         * isBing comes straight from the server result and may be null.
         */
        void bingSuccess(Boolean isBing);

        void showError(String message);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {

        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Asks the server whether nfc_num can be bound. The answer arrives through bingSuccess or
         * bingFailed.
         */
        public abstract void QuryNFC(String nfc_num);

    }
}
