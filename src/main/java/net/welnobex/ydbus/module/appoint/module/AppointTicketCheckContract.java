/*
 * Pairs the ticket check view with a presenter that verifies one ticket by id and reports either
 * the check result or an error message.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketCheckResultBean;

public interface AppointTicketCheckContract {

    interface ITicketView extends AppBaseView<ITicketPresenter> {

        /**
         * Receives the server's check result bean as returned.
         */
        void showCheckSuccess(AppointTicketCheckResultBean data);

        void showError(String msg);
    }

    abstract class ITicketPresenter extends AppBaseActivityPresenter<ITicketView> {

        public ITicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Sends a check request for the ticket id. Exactly one of showCheckSuccess or showError
         * follows, unless the screen is destroyed first.
         */
        public abstract void checkTicket(long ticketId);
    }
}
