/*
 * Declares the two sides of the scan screen's ticket check. The presenter runs checkTicketApi, and
 * the view receives either onCheckSuccess or showError.
 */
package net.welnobex.ydbus.module.scan;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface ScanContract {

    interface IView extends AppBaseView<ScanContract.IPresenter> {
        void onCheckSuccess(boolean code);
        @Override
        void showError(String msg);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<ScanContract.IView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        public abstract void checkTicketApi(long ticketId, String qrcode, double lat, double lng);

    }
}
