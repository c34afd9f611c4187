/*
 * Pairs the presenter and view for the invoice detail screen. The presenter takes an invoice id,
 * and the view receives either the parsed detail or an error message.
 */
package net.welnobex.ydbus.module.bill.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.bill.bean.BillOrderDetailBean;

public interface BillDetailContract {
    abstract class IBillPresenter extends AppBaseActivityPresenter<IBillView> {
        /**
         * Implementations load the detail asynchronously and report back through the view rather
         * than returning a value.
         */
        public abstract void queryBillDetail(long id);

        public IBillPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }

    interface IBillView extends AppBaseView<IBillPresenter> {
        /**
         * Called on success with the whole detail bean, including its order list.
         */
        void onBillListSuccess(BillOrderDetailBean bucketBean);

        void showError(String message);
    }
}
