/*
 * Declares the contract for the early-departure action: one presenter operation keyed by ticket
 * id, and two view callbacks for success or a failure message. TicketActivity implements the view
 * and TicketNewPresenter the presenter.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface TicketNewContract {
    interface ITicketView extends AppBaseView<ITicketPresenter> {
        void onAgreeSuccess();

        void onAgreeFial(String msg);
    }

    abstract class ITicketPresenter extends AppBaseActivityPresenter<ITicketView> {
        public ITicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void agreeEarlyDeparture(int ticketId);
    }
}
