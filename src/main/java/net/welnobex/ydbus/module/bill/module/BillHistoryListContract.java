/*
 * Pairs the presenter and view for the paged invoice history list. The presenter is asked for a
 * page number, and the view gets either the whole page object, paging counters included, or an
 * error message.
 */
package net.welnobex.ydbus.module.bill.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.bill.bean.BillHistoryBean;

public interface BillHistoryListContract {
    abstract class IBillPresenter extends AppBaseActivityPresenter<IBillView> {
        /**
         * pageNo is passed straight to the server; the page size is fixed by the implementation.
         */
        public abstract void queryBillList(int pageNo);

        public IBillPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }

    interface IBillView extends AppBaseView<IBillPresenter> {
        void onBillListSuccess(BillHistoryBean bucketBean);

        void showError(String message);
    }
}
