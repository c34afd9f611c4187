/*
 * Pairs the deposit screen with its presenter, which runs two requests and reports each outcome
 * through a matching pair of view callbacks.
 */
package net.welnobex.ydbus.module.user.szt;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.DepositPayment;

public interface DepositContract {

    /**
     * confirm reports through showSZTSuccess or showSZTError, and open reports through
     * showOpenSuccess or showError.
     */
    interface IDepositView extends AppBaseView<IDepositPresenter> {
        void showSZTError(String msg);

        void showSZTSuccess(ConfirmSZTResult sztResult);

        void showError(String msg);

        void showOpenSuccess(DepositPayment deposit);
    }

    abstract class IDepositPresenter extends AppBaseActivityPresenter<IDepositView> {
        public IDepositPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Asks whether SZT is open and which deposit is due.
         */
        public abstract void confirm(DepositCondition condition);

        /**
         * Creates a deposit payment order for the condition's payment type.
         */
        public abstract void open(DepositCondition condition);
    }
}
